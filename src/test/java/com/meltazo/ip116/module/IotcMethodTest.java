/*
 * Checks how IOTC_Method.connectDevice reports failure on a Camera: an unlisted UID fails at the
 * session, and a wrong password fails at the AV channel. Both cases set the video state to -1.
 * Which cameras answer, and with which password, comes from a properties file named by the
 * iotc.cameras system property. Rewriting that file lets the same Camera object connect on a later
 * call.
 */
package com.meltazo.ip116.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.Constant;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IotcMethodTest {
    private static final String UID = "TESTCAM0000000000001";
    private static final String OTHER = "TESTCAM0000000000002";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File cameras;

    @Before
    public void setUp() throws Exception {
        cameras = dir.newFile("iotc-cameras.properties");
        // Each test gets a fresh temporary file with only UID listed, with password 123456.
        System.setProperty("iotc.cameras", cameras.getPath());
        list(UID + "=123456");
        Constant.INITIALIZE = true;
    }

    private void list(String lines) throws Exception {
        Files.write(cameras.toPath(), lines.getBytes());
    }

    private static Camera connect(String uid, String password) {
        Camera camera = new Camera();
        camera.setDeviceId(uid);
        camera.setDevicePassword(password);
        // 117 is set first, so each later assert sees the state that connectDevice itself wrote.
        camera.setVideoState(117);
        IOTC_Method.getInstance().connectDevice(camera);
        return camera;
    }

    @Test
    public void offlineAndWrongPasswordAreToldApartAndLeaveTheCameraToRetry() throws Exception {
        Camera offline = connect(OTHER, "123456");
        // An offline camera reports its error in the session id.
        assertEquals(IOTCAPIs.ERR_CAMERA_OFFLINE, offline.getSessionId());
        assertEquals(-1, offline.getVideoState());

        Camera refused = connect(UID, "654321");
        // A refused password reports its error in the AV channel while the session id is also
        // negative.
        assertEquals(AVAPIs.ERR_WRONG_PASSWORD, refused.getAvChannel());
        assertTrue(refused.getSessionId() < 0);
        assertEquals(-1, refused.getVideoState());

        Camera ok = connect(UID, "123456");
        assertTrue(ok.getSessionId() >= 0);
        assertTrue(ok.getAvChannel() >= 0);
        assertTrue(ok.getSpeakChannel() >= 0);
        assertEquals(114, ok.getVideoState());
        assertTrue(AV_Method.getInstance().startIpcamStream(ok));
        assertFalse(AV_Method.getInstance().startIpcamStream(refused));

        // Listed later, the offline camera connects on the next try.
        list(UID + "=123456\n" + OTHER + "=123456\n");
        // The same Camera object is passed again, so a retry needs no new setup.
        IOTC_Method.getInstance().connectDevice(offline);
        assertEquals(114, offline.getVideoState());
        assertTrue(AV_Method.getInstance().startAudioStream(offline));
        // A started audio stream sets the camera's audio state to 111.
        assertEquals(111, offline.getAudioState());
    }
}
