package com.tutk.IOTC;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A plain stand-in of the P2P SDK (its AV channel part) and of a camera on its other end (see
 * IOTCAPIs for which cameras answer). AV channels are numbered handles from 1. After the start
 * command the camera sends 640x480 frames at 15 per second in a small format of its own: width,
 * height (2 bytes each), frame number (4), number of rectangles (1), then per rectangle x, y,
 * width, height and RGB565 colour (2 bytes each), all little-endian: a background whose colour
 * changes, a black 80x60 mark in the top left corner and a white square that moves. After the
 * audio start command it sends a 500 Hz A-law tone, 8000 samples per second in frames of 320.
 * On a speak channel it takes the app's talk audio, which avRecvAudioData on that channel hands
 * back as the camera received it. The stop commands end video and audio.
 */
public class AVAPIs {
    public static final int NO_ERROR = 0;
    public static final int ERR_BAD_ARGUMENT = -20001;
    public static final int ERR_WRONG_PASSWORD = -20002;
    public static final int ERR_NO_CHANNEL = -20010;
    public static final int ERR_NO_ANSWER = -20003;
    public static final int ERR_NO_DATA_YET = -20012;
    public static final int ERR_CAMERA_DROPPED = -20015;
    public static final int ERR_NOT_SET_UP = -20004;

    static final int FPS = 15;
    static final int AUDIO_FRAMES_PER_SECOND = 25;
    static final int AUDIO_FRAME = 320;
    static final int AUDIO_BUFFERED_MAX = 25;
    static final short MEDIA_CODEC_AUDIO_G711A = 0x8A;

    /** One AV channel: a client channel the camera streams on, or a speak channel it listens on. */
    static class Channel {
        final int sid;
        final boolean speak;
        boolean open;
        boolean speakWanted;
        long videoStart = -1, audioStart = -1;
        long videoNext, audioNext;
        final LinkedList<byte[]> talk = new LinkedList<byte[]>();

        Channel(int sid, boolean speak) {
            this.sid = sid;
            this.speak = speak;
        }
    }

    private static final Map<Integer, Channel> channels = new HashMap<Integer, Channel>();
    private static int nextIndex = 1;
    private static boolean initialized;

    public static int avSetUp() {
        synchronized (IOTCAPIs.LOCK) {
            initialized = true;
            return NO_ERROR;
        }
    }

    public static int avDeInitialize() {
        synchronized (IOTCAPIs.LOCK) {
            initialized = false;
            channels.clear();
            return NO_ERROR;
        }
    }

    /** The AV index of the camera's channel, or ERR_WRONG_PASSWORD for a wrong password. */
    public static int avClientOpen(int sid, String password) {
        synchronized (IOTCAPIs.LOCK) {
            if (!initialized)
                return ERR_NOT_SET_UP;
            int error = sessionError(sid);
            if (error < 0)
                return error;
            if (!IOTCAPIs.password(IOTCAPIs.sessions.get(sid).uid).equals(password))
                return ERR_WRONG_PASSWORD;
            int avIndex = newChannel(sid, false);
            channels.get(avIndex).open = true;
            return avIndex;
        }
    }

    /** avClientOpen answers at once here, so no call waits to be ended. */
    public static void avClientExit(int sid, int channel) {
    }

    public static void avClientStop(int avIndex) {
        synchronized (IOTCAPIs.LOCK) {
            channels.remove(avIndex);
        }
    }

    /** Opens a speak channel once the camera was asked to listen on it (speaker start). */
    public static int avServStart6(int sid, String account, String password, int timeoutSec, int servType, int channel) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = channels.get(channel);
            if (c == null || c.sid != sid || !c.speak)
                return ERR_BAD_ARGUMENT;
            int error = sessionError(sid);
            if (error < 0)
                return error;
            if (!c.speakWanted)
                return ERR_NO_ANSWER;
            c.open = true;
            return channel;
        }
    }

    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = channels.get(avIndex);
            int error = check(c);
            if (error < 0)
                return error;
            byte[] frame = new byte[size];
            System.arraycopy(data, 0, frame, 0, size);
            c.talk.add(frame);
            if (c.talk.size() > AUDIO_BUFFERED_MAX)
                c.talk.removeFirst();
            return NO_ERROR;
        }
    }

    /** The number of audio frames waiting on the channel. */
    public static int avCheckAudioBuf(int avIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = channels.get(avIndex);
            int error = check(c);
            if (error < 0)
                return error;
            if (c.speak)
                return c.talk.size();
            if (c.audioStart < 0)
                return 0;
            long due = due(c.audioStart, AUDIO_FRAMES_PER_SECOND);
            c.audioNext = Math.max(c.audioNext, due - AUDIO_BUFFERED_MAX);
            return (int) (due - c.audioNext);
        }
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize, int[] frameIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = channels.get(avIndex);
            int error = check(c);
            if (error < 0)
                return error;
            byte[] frame;
            if (c.speak) {
                if (c.talk.isEmpty())
                    return ERR_NO_DATA_YET;
                frame = c.talk.removeFirst();
            } else {
                if (avCheckAudioBuf(avIndex) <= 0)
                    return ERR_NO_DATA_YET;
                frameIndex[0] = (int) c.audioNext;
                frame = tone(c.audioNext++);
            }
            System.arraycopy(frame, 0, buf, 0, frame.length);
            info(frameInfo, frameInfoSize, MEDIA_CODEC_AUDIO_G711A);
            return frame.length;
        }
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrmSize,
            byte[] frameInfo, int frameInfoSize, int[] outFrmInfoSize, int[] frameIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = channels.get(avIndex);
            int error = check(c);
            if (error < 0)
                return error;
            if (c.videoStart < 0)
                return ERR_NO_DATA_YET;
            long due = due(c.videoStart, FPS);
            if (c.videoNext >= due)
                return ERR_NO_DATA_YET;
            // A late reader gets the newest frame; older ones are gone.
            c.videoNext = due;
            byte[] frame = picture((int) (due - 1));
            System.arraycopy(frame, 0, buf, 0, frame.length);
            outBufSize[0] = frame.length;
            outFrmSize[0] = frame.length;
            outFrmInfoSize[0] = info(frameInfo, frameInfoSize, (short) 0);
            frameIndex[0] = (int) (due - 1);
            return frame.length;
        }
    }

    /** The camera's answer to a control message: 0 when it took it. */
    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int size) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = channels.get(avIndex);
            int error = check(c);
            if (error < 0)
                return error;
            long now = System.currentTimeMillis();
            switch (type) {
                case AVIOCTRLDEFs.CMD_VIDEO_START:
                    c.videoStart = now;
                    c.videoNext = 0;
                    return NO_ERROR;
                case AVIOCTRLDEFs.CMD_VIDEO_STOP:
                    c.videoStart = -1;
                    return NO_ERROR;
                case AVIOCTRLDEFs.CMD_AUDIO_START:
                    c.audioStart = now;
                    c.audioNext = 0;
                    return NO_ERROR;
                case AVIOCTRLDEFs.CMD_AUDIO_STOP:
                    c.audioStart = -1;
                    return NO_ERROR;
                case AVIOCTRLDEFs.CMD_SPEAKER_START:
                    Channel speak = size >= 4 ? channels.get(AVIOCTRLDEFs.getInt(data, 0)) : null;
                    if (speak == null || speak.sid != c.sid || !speak.speak)
                        return ERR_BAD_ARGUMENT;
                    speak.speakWanted = true;
                    return NO_ERROR;
                default:
                    return ERR_BAD_ARGUMENT;
            }
        }
    }

    /** Drops the frames waiting on the channel. */
    public static int avClientCleanBuf(int avIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = channels.get(avIndex);
            int error = check(c);
            if (error < 0)
                return error;
            if (c.videoStart >= 0)
                c.videoNext = due(c.videoStart, FPS);
            if (c.audioStart >= 0)
                c.audioNext = due(c.audioStart, AUDIO_FRAMES_PER_SECOND);
            c.talk.clear();
            return NO_ERROR;
        }
    }

    static int newChannel(int sid, boolean speak) {
        int avIndex = nextIndex++;
        channels.put(avIndex, new Channel(sid, speak));
        return avIndex;
    }

    /** 0 while the channel and its session are open, else the error that a call on it answers. */
    private static int check(Channel c) {
        if (c == null || !c.open)
            return ERR_NO_CHANNEL;
        return sessionError(c.sid);
    }

    private static int sessionError(int sid) {
        IOTCAPIs.reload();
        IOTCAPIs.Session session = IOTCAPIs.sessions.get(sid);
        if (session == null)
            return ERR_NO_CHANNEL;
        return session.dropped ? ERR_CAMERA_DROPPED : NO_ERROR;
    }

    /** How many frames the camera has made since start, counting the one made at start. */
    private static long due(long start, int perSecond) {
        return (System.currentTimeMillis() - start) * perSecond / 1000 + 1;
    }

    private static int info(byte[] frameInfo, int frameInfoSize, short codec) {
        byte[] info = AVIOCTRLDEFs.SFrameInfo.parseContent(codec, (byte) 0, (byte) 0, (byte) 1,
                (int) System.currentTimeMillis());
        int n = Math.min(info.length, frameInfoSize);
        System.arraycopy(info, 0, frameInfo, 0, n);
        return n;
    }

    private static byte[] picture(int number) {
        int w = 640, h = 480, side = 120;
        int[][] rects = {
                {0, 0, w, h, ((number * 2) & 0x1F) << 11 | ((number * 3) & 0x3F) << 5 | 0x10},
                {0, 0, 80, 60, 0},
                {(number * 16) % (w - side), (h - side) / 2, side, side, 0xFFFF}};
        byte[] frame = new byte[9 + rects.length * 10];
        putShort(frame, 0, w);
        putShort(frame, 2, h);
        AVIOCTRLDEFs.putInt(frame, 4, number);
        frame[8] = (byte) rects.length;
        for (int r = 0; r < rects.length; r++) {
            for (int i = 0; i < 5; i++) {
                putShort(frame, 9 + r * 10 + i * 2, rects[r][i]);
            }
        }
        return frame;
    }

    private static byte[] tone(long number) {
        byte[] frame = new byte[AUDIO_FRAME];
        for (int i = 0; i < AUDIO_FRAME; i++) {
            long n = number * AUDIO_FRAME + i;
            frame[i] = alaw((int) (8000 * Math.sin(2 * Math.PI * 500 * n / 8000)));
        }
        return frame;
    }

    /** The camera's own G.711 A-law encoder. */
    private static byte alaw(int sample) {
        int value = sample >> 3, mask = 0xD5;
        if (value < 0) {
            mask = 0x55;
            value = -value - 1;
        }
        int seg = 0;
        while (seg < 8 && value > (0x20 << seg) - 1)
            seg++;
        if (seg == 8)
            return (byte) (0x7F ^ mask);
        int code = seg << 4 | (seg < 2 ? value >> 1 : value >> seg) & 0x0F;
        return (byte) (code ^ mask);
    }

    private static void putShort(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }
}
