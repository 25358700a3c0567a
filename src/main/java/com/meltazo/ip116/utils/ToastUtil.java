package com.meltazo.ip116.utils;

import android.widget.Toast;

import com.meltazo.ip116.Meltazo;

public class ToastUtil {

    /** Shows a string resource; call it on the main thread. */
    public static void showToast(int resId) {
        Toast.makeText(Meltazo.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
