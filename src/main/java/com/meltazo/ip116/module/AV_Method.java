package com.meltazo.ip116.module;

import com.meltazo.ip116.bean.Camera;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * Asks a connected camera for its video, its sound and to listen to the app's talk audio, and
 * receives its video frames.
 */
public class AV_Method {
    private static AV_Method instance;

    public static synchronized AV_Method getInstance() {
        if (instance == null) {
            instance = new AV_Method();
        }
        return instance;
    }

    public boolean startIpcamStream(Camera camera) {
        return send(camera, AVIOCTRLDEFs.CMD_VIDEO_START, 0);
    }

    /** The camera's audio state becomes 111 (sending) once it agreed. */
    public boolean startAudioStream(Camera camera) {
        if (send(camera, AVIOCTRLDEFs.CMD_AUDIO_START, 0)) {
            camera.setAudioState(111);
            return true;
        }
        return false;
    }

    /** Asks the camera to listen on the speak channel, which TalkThread then serves. */
    public boolean startTalkStream(Camera camera) {
        return send(camera, AVIOCTRLDEFs.CMD_SPEAKER_START, camera.getSpeakChannel());
    }

    private boolean send(Camera camera, int type, int channel) {
        byte[] data = AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channel);
        return AVAPIs.avSendIOCtrl(camera.getAvChannel(), type, data, data.length) == 0;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize, int[] outFrmSize,
            byte[] frameInfo, int frameInfoSize, int[] outFrmInfoSize, int[] frameIndex) {
        return AVAPIs.avRecvFrameData2(avIndex, buf, bufSize, outBufSize, outFrmSize, frameInfo, frameInfoSize,
                outFrmInfoSize, frameIndex);
    }
}
