package com.demo.ChuangGo.unit;

import android.content.Context;

public class UnitSuo {
    public static String account;
    public static boolean shuru;
    public static int cishu;
    public static boolean isJizhumima(Context context) { throw new UnsupportedOperationException("TODO"); }
    public static String getJizhumima(Context context) { throw new UnsupportedOperationException("TODO"); }
    public static void setJizhumima(Context context, String pin) { throw new UnsupportedOperationException("TODO"); }
    public static void setBujizhumima(Context context) { throw new UnsupportedOperationException("TODO"); }
}
