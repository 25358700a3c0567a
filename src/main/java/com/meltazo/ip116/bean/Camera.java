/*
 * Holds one saved camera: its id, name, password and authority flag, plus the state of its live
 * link. The session id, both channel ids and the video and audio states all start at -1 until a
 * caller sets them. The class has no logic; callers such as DeviceListHolder keep it current
 * through the setters.
 */
package com.meltazo.ip116.bean;

/**
 * A saved camera and the state of its link. Ids below 0 mean "not open".
 */
public class Camera {

    private String deviceId;
    private String deviceName;
    private String devicePassword;
    private boolean authority;
    private int sessionId = -1;
    private int avChannel = -1;
    private int speakChannel = -1;
    /**
     * DeviceListHolder sets this to 111 once a first frame is drawn, and sets audioState to 112
     * when listening stops.
     */
    private int videoState = -1;
    private int audioState = -1;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDevicePassword() { return devicePassword; }
    public void setDevicePassword(String devicePassword) { this.devicePassword = devicePassword; }
    public boolean isAuthority() { return authority; }
    public void setAuthority(boolean authority) { this.authority = authority; }
    public int getSessionId() { return sessionId; }
    public void setSessionId(int sessionId) { this.sessionId = sessionId; }
    public int getAvChannel() { return avChannel; }
    public void setAvChannel(int avChannel) { this.avChannel = avChannel; }
    public int getSpeakChannel() { return speakChannel; }
    public void setSpeakChannel(int speakChannel) { this.speakChannel = speakChannel; }
    public int getVideoState() { return videoState; }
    public void setVideoState(int videoState) { this.videoState = videoState; }
    public int getAudioState() { return audioState; }
    public void setAudioState(int audioState) { this.audioState = audioState; }
}
