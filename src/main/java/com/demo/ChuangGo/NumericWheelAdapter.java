package com.demo.ChuangGo;

/**
 * Wheel items that are the whole numbers from min to max; item 0 is min.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItem(int index) {
        return Integer.toString(minValue + index);
    }
}
