package com.tutk.IOTC;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * A plain stand-in of the P2P SDK (its IOTC session part) and of a camera on its other end. A
 * camera answers while its 20-character UID and 6-character password are listed as
 * "UID=password" lines in the properties file that system property iotc.cameras names (default
 * stubs/iotc-cameras.properties). The file is read again whenever it changes; a camera taken off
 * it drops its open sessions. Sessions are numbered handles from 1. AVAPIs holds the AV channels.
 */
public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_ALREADY_INITIALIZED = -3;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_TIMEOUT = -13;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;

    /** An open session to a camera; dropped once the camera is taken off the file. */
    static class Session {
        final String uid;
        boolean dropped;

        Session(String uid) {
            this.uid = uid;
        }
    }

    static final Object LOCK = new Object();
    static final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
    private static int nextSid = 1;
    /** How long a connect waits for a camera that is not listed to come online. */
    private static final long CONNECT_WAIT_MS = 2000;
    private static int stops;
    private static boolean initialized;
    private static Properties cameras = new Properties();
    private static String loaded = "";

    public static int IOTC_Initialize2(int udpPort) {
        synchronized (LOCK) {
            if (initialized)
                return IOTC_ER_ALREADY_INITIALIZED;
            initialized = true;
            return IOTC_ER_NoERROR;
        }
    }

    public static int IOTC_DeInitialize() {
        synchronized (LOCK) {
            initialized = false;
            sessions.clear();
            return IOTC_ER_NoERROR;
        }
    }

    /**
     * A session id. A camera that is not listed is waited for a while (it may be restarting);
     * then the answer is IOTC_ER_DEVICE_OFFLINE, or IOTC_ER_TIMEOUT if IOTC_Connect_Stop ended
     * the wait.
     */
    public static int IOTC_Connect_ByUID(String uid) {
        synchronized (LOCK) {
            long end = System.currentTimeMillis() + CONNECT_WAIT_MS;
            int stopsAtStart = stops;
            while (initialized && password(uid) == null) {
                if (System.currentTimeMillis() >= end)
                    return IOTC_ER_DEVICE_OFFLINE;
                try {
                    LOCK.wait(100);
                } catch (InterruptedException e) {
                    return IOTC_ER_TIMEOUT;
                }
                if (stops != stopsAtStart)
                    return IOTC_ER_TIMEOUT;
            }
            if (!initialized)
                return IOTC_ER_NOT_INITIALIZED;
            int sid = nextSid++;
            sessions.put(sid, new Session(uid));
            return sid;
        }
    }

    /** Ends the connects that wait for a camera. */
    public static void IOTC_Connect_Stop() {
        synchronized (LOCK) {
            stops++;
            LOCK.notifyAll();
        }
    }

    public static int IOTC_Session_Close(int sid) {
        synchronized (LOCK) {
            return sessions.remove(sid) == null ? IOTC_ER_INVALID_SID : IOTC_ER_NoERROR;
        }
    }

    /**
     * A channel of the session that is free for the app to serve on (talk audio); the number is
     * also the AV index that avServStart6 opens on it.
     */
    public static int IOTC_Session_Get_Free_Channel(int sid) {
        synchronized (LOCK) {
            if (!sessions.containsKey(sid))
                return IOTC_ER_INVALID_SID;
            return AVAPIs.newChannel(sid, true);
        }
    }

    /** The listed password of the camera, or null when it is not listed (offline). */
    static String password(String uid) {
        reload();
        return uid == null ? null : cameras.getProperty(uid);
    }

    /** Reads the camera file again if it changed, and drops the sessions of cameras taken off. */
    static void reload() {
        Path path = Paths.get(System.getProperty("iotc.cameras", "stubs/iotc-cameras.properties"));
        String stamp;
        try {
            stamp = path + " " + Files.getLastModifiedTime(path).to(TimeUnit.NANOSECONDS) + " " + Files.size(path);
        } catch (IOException e) {
            stamp = path + " none";
        }
        if (stamp.equals(loaded))
            return;
        loaded = stamp;
        cameras = new Properties();
        try (InputStream in = new FileInputStream(path.toFile())) {
            cameras.load(in);
        } catch (IOException e) {
            // no file: no camera answers
        }
        for (Session session : sessions.values()) {
            if (!cameras.containsKey(session.uid))
                session.dropped = true;
        }
    }
}
