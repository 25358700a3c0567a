package com.demo.ChuangGo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TestListView extends ListView {
    public TestListView(Context context, AttributeSet attrs) { super(context, attrs); }
}
