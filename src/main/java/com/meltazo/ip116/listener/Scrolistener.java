package com.meltazo.ip116.listener;

/**
 * Told of a fling on the device list: a positive distance moves one page forward.
 */
public interface Scrolistener {
    void fling(int distance);
}
