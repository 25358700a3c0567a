package com.demo.ChuangGo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {
    public WheelView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setAdapter(WheelAdapter adapter) { throw new UnsupportedOperationException("TODO"); }
    public void setLabel(String label) { throw new UnsupportedOperationException("TODO"); }
    public void setVisibleItems(int count) { throw new UnsupportedOperationException("TODO"); }
    public void setCurrentItem(int index) { throw new UnsupportedOperationException("TODO"); }
    public int getCurrentItem() { throw new UnsupportedOperationException("TODO"); }
    public void addChangingListener(OnWheelChangedListener listener) { throw new UnsupportedOperationException("TODO"); }
    public void addScrollingListener(OnWheelScrollListener listener) { throw new UnsupportedOperationException("TODO"); }
}
