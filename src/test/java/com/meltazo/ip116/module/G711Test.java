/*
 * Checks the G.711 A-law codec against fixed codes and over every 16-bit input, and checks the
 * little-endian conversion between bytes and shorts.
 */
package com.meltazo.ip116.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class G711Test {

    @Test
    public void alawMatchesKnownCodesAndRoundTripsWithinItsStep() {
        byte[] alaw = new byte[4];
        // The last argument counts PCM bytes, not samples: 8 bytes encodes the 4 shorts, one code
        // each.
        g711.linear2alaw(new short[]{0, 32767, -32768, -1}, 0, alaw, 8);
        assertArrayEquals(new byte[]{(byte) 0xD5, (byte) 0xAA, 0x2A, 0x55}, alaw);
        short[] pcm = new short[4];
        g711.alaw2linear(alaw, pcm, 4);
        assertArrayEquals(new short[]{8, 32256, -32256, -8}, pcm);

        short[] in = new short[65536];
        for (int i = 0; i < in.length; i++) {
            in[i] = (short) (i - 32768);
        }
        byte[] codes = new byte[in.length];
        g711.linear2alaw(in, 0, codes, in.length * 2);
        short[] out = new short[in.length];
        g711.alaw2linear(codes, out, in.length);
        for (int i = 0; i < in.length; i++) {
            // Allowed error grows with magnitude and is capped at 1024; for example, 100 allows
            // 16, 20000 gives 1250 and so allows 1024, and -32768 gives 2048 and so allows 1024.
            int step = Math.max(16, Math.abs(in[i]) / 16);
            assertTrue(in[i] + " -> " + out[i], Math.abs(in[i] - out[i]) <= Math.min(step, 1024));
        }
    }

    @Test
    public void encodesHalfTheByteCountFromOffsetAndPcmIsLittleEndian() {
        byte[] alaw = {1, 1, 1};
        // Offset 1 and 4 bytes encode two samples, 0 and -1, into the first two codes; the third
        // byte keeps its 1.
        g711.linear2alaw(new short[]{100, 0, -1, 5}, 1, alaw, 4);
        assertArrayEquals(new byte[]{(byte) 0xD5, 0x55, 1}, alaw);

        byte[] bytes = {0x34, 0x12, (byte) 0xFE, (byte) 0xFF};
        // Low byte first: 0x34,0x12 gives 0x1234, and 0xFE,0xFF gives 0xFFFE, which is -2.
        assertArrayEquals(new short[]{0x1234, -2}, g711.Bytes2Shorts(bytes));
        assertArrayEquals(bytes, g711.Shorts2Bytes(new short[]{0x1234, -2}));
    }
}
