package com.tutk.IOTC;

public class IOTCAPIs {
    public static int IOTC_Session_Close(int sid) { throw new UnsupportedOperationException("TODO"); }
    public static int IOTC_DeInitialize() { throw new UnsupportedOperationException("TODO"); }
    public static void IOTC_Connect_Stop() { throw new UnsupportedOperationException("TODO"); }
}
