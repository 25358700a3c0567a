package com.JALLib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain stand-in of the decoder. A port hands each decoded video frame to the object and the
 * method that StartPort named, as onDecFrame(port, pixels, size, width, height, stamp, type, 0)
 * with RGB565 pixels. It decodes the video frames of the camera stand-in (com.tutk.IOTC.AVAPIs:
 * width, height, frame number, then rectangles to paint) and passes PCM audio through.
 */
public class JALLibNative {

    private static final int DECODED = 10000;
    private static final int ERROR = -1;
    private static final byte CODEC_PCM = (byte) 0x8C;

    private static class Port {
        Object target;
        Method method;
        int type;
    }

    private static final Map<Integer, Port> ports = new HashMap<Integer, Port>();
    private static int nextPort = 1;

    public static synchronized int StartPort(Object target, String method, int type) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                Port port = new Port();
                port.target = target;
                port.method = m;
                port.type = type;
                ports.put(nextPort, port);
                return nextPort++;
            }
        }
        return ERROR;
    }

    /**
     * 10000 after a video frame was decoded and handed on, the byte count for PCM audio (codec
     * 0x8C in frameInfo[0]), a negative value for an unknown port or a frame it cannot read.
     */
    public static int PutFramePortTUTK(int port, byte[] frameInfo, int frameInfoSize, byte[] data, int size) {
        Port p;
        synchronized (JALLibNative.class) {
            p = ports.get(port);
        }
        if (p == null)
            return ERROR;
        if (frameInfo[0] == CODEC_PCM)
            return size;
        if (size < 9 || size < 9 + (data[8] & 0xFF) * 10)
            return ERROR;
        int width = getShort(data, 0), height = getShort(data, 2);
        byte[] pixels = new byte[width * height * 2];
        for (int r = 0; r < (data[8] & 0xFF); r++) {
            int at = 9 + r * 10;
            int x0 = Math.max(0, getShort(data, at)), y0 = Math.max(0, getShort(data, at + 2));
            int x1 = Math.min(width, x0 + getShort(data, at + 4)), y1 = Math.min(height, y0 + getShort(data, at + 6));
            byte low = data[at + 8], high = data[at + 9];
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    pixels[(y * width + x) * 2] = low;
                    pixels[(y * width + x) * 2 + 1] = high;
                }
            }
        }
        long stamp = frameInfoSize >= 16 ? (frameInfo[12] & 0xFF | (frameInfo[13] & 0xFF) << 8
                | (frameInfo[14] & 0xFF) << 16 | (frameInfo[15] & 0xFFL) << 24) : 0;
        try {
            p.method.invoke(p.target, port, pixels, pixels.length, width, height, stamp, p.type, 0);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
        return DECODED;
    }

    public static synchronized void UnInit() {
        ports.clear();
    }

    private static int getShort(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }
}
