package com.meltazo.ip116.module;

import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.LogUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

/**
 * Opens the link to a camera: the IOTC session by its UID, the AV client channel with its
 * password, and a free channel of the session for talking. A camera that is offline keeps the
 * IOTC error as its session id; one that refuses the password keeps the AV error as its AV
 * channel. Either way its session id stays negative, so the device list tries it again.
 */
public class IOTC_Method {
    private static IOTC_Method instance;
    private boolean initialized;

    public static synchronized IOTC_Method getInstance() {
        if (instance == null) {
            instance = new IOTC_Method();
        }
        return instance;
    }

    public void connectDevice(Camera camera) {
        synchronized (this) {
            if (!initialized || Constant.INITIALIZE) {
                int ret = IOTCAPIs.IOTC_Set_Up();
                int avRet = AVAPIs.avSetUp();
                LogUtil.i("iii", "IOTC_Set_Up " + ret + "  avSetUp " + avRet);
                initialized = true;
                Constant.INITIALIZE = false;
            }
        }
        // A session that is still held (the camera dropped it) is closed before a new one opens.
        if (camera.getSessionId() >= 0) {
            AVAPIs.avClientStop(camera.getAvChannel());
            IOTCAPIs.IOTC_Session_Close(camera.getSessionId());
        }
        int sid = IOTCAPIs.IOTC_Connect(camera.getDeviceId());
        LogUtil.i("iii", "IOTC_Connect " + camera.getDeviceId() + " --> " + sid);
        if (sid < 0) {
            camera.setSessionId(sid);
            camera.setVideoState(-1);
            return;
        }
        int avIndex = AVAPIs.avClientOpen(sid, camera.getDevicePassword());
        LogUtil.i("iii", "avClientOpen " + camera.getDeviceId() + " --> " + avIndex);
        camera.setAvChannel(avIndex);
        if (avIndex < 0) {
            IOTCAPIs.IOTC_Session_Close(sid);
            camera.setSessionId(-1);
            camera.setVideoState(-1);
            return;
        }
        camera.setSpeakChannel(IOTCAPIs.IOTC_Session_Talk_Channel(sid));
        camera.setSessionId(sid);
        camera.setVideoState(114);
    }
}
