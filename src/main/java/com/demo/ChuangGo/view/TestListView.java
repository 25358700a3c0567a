package com.demo.ChuangGo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of accounts on ShowEdit (layout id menuselect). It sits in a ScrollView, and
 * ScrollviewQiTaoListview gives it the height of all its rows.
 */
public class TestListView extends ListView {
    public TestListView(Context context, AttributeSet attrs) { super(context, attrs); }
}
