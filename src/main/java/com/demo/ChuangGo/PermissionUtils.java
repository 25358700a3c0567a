package com.demo.ChuangGo;

import android.app.Activity;

public class PermissionUtils {
    public static void onRequestPermissions(Activity activity) { throw new UnsupportedOperationException("TODO"); }
}
