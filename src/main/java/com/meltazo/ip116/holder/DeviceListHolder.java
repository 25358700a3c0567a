package com.meltazo.ip116.holder;

import com.meltazo.ip116.bean.Camera;

public class DeviceListHolder {
    public void setUI() { throw new UnsupportedOperationException("TODO"); }
    public void deviceShow() { throw new UnsupportedOperationException("TODO"); }
    public void deviceThumbAniEnd() { throw new UnsupportedOperationException("TODO"); }
    public void reconnectFail(Camera camera) { throw new UnsupportedOperationException("TODO"); }
    public void reconnectCamera(Camera camera) { throw new UnsupportedOperationException("TODO"); }
    public void talkStartSuccess() { throw new UnsupportedOperationException("TODO"); }
    public void talkStartFail() { throw new UnsupportedOperationException("TODO"); }
    public void audioCome() { throw new UnsupportedOperationException("TODO"); }
}
