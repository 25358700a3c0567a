package com.meltazo.ip116.utils;

import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.bean.Camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * The saved cameras and the snapshot folder. The cameras are read from their file once and then
 * kept, so every screen sees the same Camera objects and the state of their links.
 */
public class FileUtils {

    private static final String CAMERA_FILE = "cameras.properties";
    private static List<Camera> cameras;

    /** A new list of the saved cameras, or null when none were ever saved. */
    public static synchronized List<Camera> getCameraList() {
        if (cameras == null) {
            File file = new File(Meltazo.getInstance().getFilesDir(), CAMERA_FILE);
            if (!file.exists()) {
                return null;
            }
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                return null;
            }
            cameras = new LinkedList<Camera>();
            int count = Integer.parseInt(p.getProperty("count", "0"));
            for (int i = 0; i < count; i++) {
                Camera camera = new Camera();
                camera.setDeviceId(p.getProperty(i + ".id"));
                camera.setDeviceName(p.getProperty(i + ".name", ""));
                camera.setDevicePassword(p.getProperty(i + ".password"));
                camera.setAuthority(Boolean.parseBoolean(p.getProperty(i + ".authority")));
                cameras.add(camera);
            }
        }
        return new LinkedList<Camera>(cameras);
    }

    public static synchronized void saveCameraList(List<Camera> list) {
        Properties p = new Properties();
        p.setProperty("count", String.valueOf(list.size()));
        for (int i = 0; i < list.size(); i++) {
            Camera camera = list.get(i);
            p.setProperty(i + ".id", camera.getDeviceId());
            p.setProperty(i + ".name", camera.getDeviceName() == null ? "" : camera.getDeviceName());
            p.setProperty(i + ".password", camera.getDevicePassword());
            p.setProperty(i + ".authority", String.valueOf(camera.isAuthority()));
        }
        File file = new File(Meltazo.getInstance().getFilesDir(), CAMERA_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        } catch (IOException e) {
            LogUtil.i("iii", "save cameras failed " + e);
        }
        cameras = new LinkedList<Camera>(list);
    }

    /** The folder of the snapshots, "My folder". */
    public static File getSnapshotFolder() {
        File folder = new File(Meltazo.getInstance().getExternalFilesDir(null), "snapshot");
        folder.mkdirs();
        return folder;
    }

    /** The file for a new snapshot of the camera: its id, then the time. */
    public static File newSnapshotFile(Camera camera) {
        return new File(getSnapshotFolder(), camera.getDeviceId() + "_" + System.currentTimeMillis() + ".jpg");
    }

    /** The newest snapshot of the camera, or null. */
    public static File getThumbnail(Camera camera) {
        File newest = null;
        File[] files = getSnapshotFolder().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(camera.getDeviceId() + "_")
                        && (newest == null || f.getName().compareTo(newest.getName()) > 0)) {
                    newest = f;
                }
            }
        }
        return newest;
    }
}
