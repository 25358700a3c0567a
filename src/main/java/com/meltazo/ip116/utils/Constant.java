package com.meltazo.ip116.utils;

/**
 * Flags and sizes that the camera screens share.
 */
public class Constant {
    /** The menu asked for the "add device" page at the bottom of the list. */
    public static boolean SCROLLBOTTOM = false;
    /** 0 while the device list is the content, -1 for the other pages. */
    public static int list = 0;
    /** True while the device list is not in front; playing stops then. */
    public static boolean GOTONEXT = false;
    public static boolean CHANGE_PASSWORD_SUCCESSED = false;
    public static boolean CICLE_START = false;
    public static boolean DELETE_DEVICE = false;
    /** A camera was saved by the QR or the hand path and waits in the "device_add_new" cache. */
    public static boolean ADD_NEW_DEVICE_SUCCESS = false;
    /** The number of camera pages; the page after them is "add device". */
    public static int DEVICE_COUNT = 0;
    /** Asks for the IOTC layer to be set up again before the next connection. */
    public static boolean INITIALIZE = false;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean LIST_SCROLL = false;
    public static boolean PLAY = false;
    public static boolean HIGHVIDEO = false;
    /** The video link was lost; the next start of the same camera restarts it. */
    public static boolean VIDEO_TIME_OUT = false;
}
