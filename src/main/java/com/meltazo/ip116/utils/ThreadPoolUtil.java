package com.meltazo.ip116.utils;

public class ThreadPoolUtil {
    public static void uninit() { throw new UnsupportedOperationException("TODO"); }
}
