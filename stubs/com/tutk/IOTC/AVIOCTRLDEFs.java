package com.tutk.IOTC;

/**
 * A plain stand-in of the P2P SDK's control message types and structures that the project sends
 * to a camera (see IOTCAPIs for the camera on the other end).
 */
public class AVIOCTRLDEFs {
    public static final int CMD_VIDEO_START = 766;
    public static final int CMD_VIDEO_STOP = 767;
    public static final int CMD_AUDIO_START = 768;
    public static final int CMD_AUDIO_STOP = 769;
    public static final int CMD_SPEAKER_START = 770;

    /** The 8-byte body of the start and stop messages: the channel (little-endian), 4 reserved. */
    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel) {
            byte[] data = new byte[8];
            putInt(data, 0, channel);
            return data;
        }
    }

    /**
     * The 16-byte header of an audio or video frame: codec id (2 bytes), flags, camera index,
     * number of viewers, 7 reserved bytes, timestamp (4 bytes); little-endian.
     */
    public static class SFrameInfo {
        public static byte[] parseContent(short codecId, byte flags, byte camIndex, byte onlineNum, int timestamp) {
            byte[] info = new byte[16];
            info[0] = (byte) codecId;
            info[1] = (byte) (codecId >> 8);
            info[2] = flags;
            info[3] = camIndex;
            info[4] = onlineNum;
            putInt(info, 12, timestamp);
            return info;
        }
    }

    static void putInt(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (value >> (8 * i));
        }
    }

    static int getInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }
}
