package com.meltazo.ip116.module;

import com.meltazo.ip116.bean.Camera;

public class AV_Method {
    public static AV_Method getTnstance() { throw new UnsupportedOperationException("TODO"); }
    public boolean startIpcamStream(Camera camera) { throw new UnsupportedOperationException("TODO"); }
    public boolean startAudioStream(Camera camera) { throw new UnsupportedOperationException("TODO"); }
    public boolean startTalkStream(Camera camera) { throw new UnsupportedOperationException("TODO"); }
    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrmSize,
            byte[] frameInfo, int frameInfoSize, int[] outFrmInfoSize, int[] frameIndex) { throw new UnsupportedOperationException("TODO"); }
}
