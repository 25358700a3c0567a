package com.tutk.IOTC;

public class AVIOCTRLDEFs {
    public static class SFrameInfo {
        public static byte[] parseContent(short codecId, byte flags, byte camIndex, byte onlineNum, int timestamp) { throw new UnsupportedOperationException("TODO"); }
    }
}
