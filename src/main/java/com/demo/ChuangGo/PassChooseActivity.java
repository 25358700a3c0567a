package com.demo.ChuangGo;

import android.app.Activity;

public class PassChooseActivity extends Activity {
}
