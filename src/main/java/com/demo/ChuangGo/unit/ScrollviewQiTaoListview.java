package com.demo.ChuangGo.unit;

import android.widget.ListView;

public class ScrollviewQiTaoListview {
    public static void setListViewHeightBasedOnChildren(ListView listView) { throw new UnsupportedOperationException("TODO"); }
}
