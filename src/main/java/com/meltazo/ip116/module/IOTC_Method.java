package com.meltazo.ip116.module;

import com.meltazo.ip116.bean.Camera;

public class IOTC_Method {
    public static IOTC_Method getInstance() { throw new UnsupportedOperationException("TODO"); }
    public void connectDevice(Camera camera) { throw new UnsupportedOperationException("TODO"); }
}
