package com.meltazo.ip116.module;

public class g711 {
    public static void alaw2linear(byte[] alaw, short[] pcm, int length) { throw new UnsupportedOperationException("TODO"); }
    public static void linear2alaw(short[] pcm, int offset, byte[] alaw, int length) { throw new UnsupportedOperationException("TODO"); }
    public static short[] Bytes2Shorts(byte[] bytes) { throw new UnsupportedOperationException("TODO"); }
    public static byte[] Shorts2Bytes(short[] shorts) { throw new UnsupportedOperationException("TODO"); }
}
