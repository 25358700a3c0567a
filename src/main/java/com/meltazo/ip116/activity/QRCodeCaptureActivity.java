package com.meltazo.ip116.activity;

import android.app.Activity;

public class QRCodeCaptureActivity extends Activity {
}
