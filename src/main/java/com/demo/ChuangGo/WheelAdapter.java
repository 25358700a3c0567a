package com.demo.ChuangGo;

/**
 * The items that a WheelView shows.
 */
public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
}
