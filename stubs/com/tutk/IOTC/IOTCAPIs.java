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
    public static final int NO_ERROR = 0;
    public static final int ERR_SET_UP_ALREADY = -1;
    public static final int ERR_NOT_SET_UP = -2;
    public static final int ERR_CONNECT_STOPPED = -3;
    public static final int ERR_NO_SESSION = -4;
    public static final int ERR_CAMERA_OFFLINE = -5;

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

    public static int IOTC_Set_Up() {
        synchronized (LOCK) {
            if (initialized)
                return ERR_SET_UP_ALREADY;
            initialized = true;
            return NO_ERROR;
        }
    }

    public static int IOTC_DeInitialize() {
        synchronized (LOCK) {
            initialized = false;
            sessions.clear();
            return NO_ERROR;
        }
    }

    /**
     * A session id. A camera that is not listed is waited for a while (it may be restarting);
     * then the answer is ERR_CAMERA_OFFLINE, or ERR_CONNECT_STOPPED if IOTC_Connect_Stop ended
     * the wait.
     */
    public static int IOTC_Connect(String uid) {
        synchronized (LOCK) {
            long end = System.currentTimeMillis() + CONNECT_WAIT_MS;
            int stopsAtStart = stops;
            while (initialized && password(uid) == null) {
                if (System.currentTimeMillis() >= end)
                    return ERR_CAMERA_OFFLINE;
                try {
                    LOCK.wait(100);
                } catch (InterruptedException e) {
                    return ERR_CONNECT_STOPPED;
                }
                if (stops != stopsAtStart)
                    return ERR_CONNECT_STOPPED;
            }
            if (!initialized)
                return ERR_NOT_SET_UP;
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
            return sessions.remove(sid) == null ? ERR_NO_SESSION : NO_ERROR;
        }
    }

    /**
     * A channel of the session that is free for the app to serve on (talk audio); the number is
     * also the AV index that avServStart6 opens on it.
     */
    public static int IOTC_Session_Talk_Channel(int sid) {
        synchronized (LOCK) {
            if (!sessions.containsKey(sid))
                return ERR_NO_SESSION;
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
