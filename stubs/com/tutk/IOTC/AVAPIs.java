package com.tutk.IOTC;

public class AVAPIs {
    public static void avClientExit(int sid, int channel) { throw new UnsupportedOperationException("TODO"); }
    public static void avClientStop(int avIndex) { throw new UnsupportedOperationException("TODO"); }
    public static int avDeInitialize() { throw new UnsupportedOperationException("TODO"); }
    public static int avServStart6(int sid, String account, String password, int timeoutSec, int servType, int channel) { throw new UnsupportedOperationException("TODO"); }
    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) { throw new UnsupportedOperationException("TODO"); }
    public static int avCheckAudioBuf(int avIndex) { throw new UnsupportedOperationException("TODO"); }
    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize, int[] frameIndex) { throw new UnsupportedOperationException("TODO"); }
    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int size) { throw new UnsupportedOperationException("TODO"); }
    public static int avClientCleanBuf(int avIndex) { throw new UnsupportedOperationException("TODO"); }
}
