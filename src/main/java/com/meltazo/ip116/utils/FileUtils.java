package com.meltazo.ip116.utils;

import com.meltazo.ip116.bean.Camera;

import java.util.List;

public class FileUtils {
    public static List<Camera> getCameraList() { throw new UnsupportedOperationException("TODO"); }
    public static void saveCameraList(List<Camera> list) { throw new UnsupportedOperationException("TODO"); }
}
