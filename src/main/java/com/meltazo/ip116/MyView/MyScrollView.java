package com.meltazo.ip116.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meltazo.ip116.listener.Scrolistener;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setScrollViewListener(Scrolistener listener) { throw new UnsupportedOperationException("TODO"); }
}
