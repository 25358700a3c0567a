package com.demo.ChuangGo;

public class NumericWheelAdapter implements WheelAdapter {
    public NumericWheelAdapter(int min, int max) { throw new UnsupportedOperationException("TODO"); }
    public int getItemsCount() { throw new UnsupportedOperationException("TODO"); }
    public String getItem(int index) { throw new UnsupportedOperationException("TODO"); }
}
