package com.meltazo.ip116.module;

/**
 * G.711 A-law (ITU-T G.711) between the camera's audio and 16-bit PCM, and 16-bit little-endian
 * PCM between shorts and bytes.
 */
public class g711 {

    /** The largest 13-bit magnitude each of the eight A-law segments holds. */
    private static final int[] SEG_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /** Decodes length A-law bytes into as many 16-bit samples. */
    public static void alaw2linear(byte[] alaw, short[] pcm, int length) {
        for (int i = 0; i < length; i++) {
            pcm[i] = alaw2linear(alaw[i]);
        }
    }

    /**
     * Encodes 16-bit PCM into A-law. length is the PCM's byte count, as AudioRecord.read gives it,
     * so length / 2 samples from pcm[offset] become length / 2 bytes from alaw[0].
     */
    public static void linear2alaw(short[] pcm, int offset, byte[] alaw, int length) {
        for (int i = 0; i < length / 2; i++) {
            alaw[i] = linear2alaw(pcm[offset + i]);
        }
    }

    public static short[] Bytes2Shorts(byte[] bytes) {
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
        }
        return shorts;
    }

    public static byte[] Shorts2Bytes(short[] shorts) {
        byte[] bytes = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            bytes[2 * i] = (byte) shorts[i];
            bytes[2 * i + 1] = (byte) (shorts[i] >> 8);
        }
        return bytes;
    }

    private static byte linear2alaw(short sample) {
        // A-law works on 13 bits; positive values carry the sign bit, and every code has its even
        // bits inverted (0x55).
        int value = sample >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            value = -value - 1;
        }
        int seg = 0;
        while (seg < 8 && value > SEG_END[seg]) {
            seg++;
        }
        if (seg == 8) {
            return (byte) (0x7F ^ mask);
        }
        int code = seg << 4;
        code |= (seg < 2 ? value >> 1 : value >> seg) & 0x0F;
        return (byte) (code ^ mask);
    }

    private static short alaw2linear(byte code) {
        int a = (code ^ 0x55) & 0xFF;
        int value = (a & 0x0F) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            value += 8;
        } else {
            value = (value + 0x108) << (seg - 1);
        }
        return (short) ((a & 0x80) != 0 ? value : -value);
    }
}
