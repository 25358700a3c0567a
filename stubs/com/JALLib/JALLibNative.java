package com.JALLib;

public class JALLibNative {
    public static int StartPort(Object target, String method, int type) { throw new UnsupportedOperationException("TODO"); }
    public static int PutFramePortTUTK(int port, byte[] frameInfo, int frameInfoSize, byte[] data, int size) { throw new UnsupportedOperationException("TODO"); }
    public static void UnInit() { throw new UnsupportedOperationException("TODO"); }
}
