package com.demo.ChuangGo;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    public ArrayWheelAdapter(T[] items) { throw new UnsupportedOperationException("TODO"); }
    public int getItemsCount() { throw new UnsupportedOperationException("TODO"); }
    public String getItem(int index) { throw new UnsupportedOperationException("TODO"); }
}
