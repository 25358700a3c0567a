package com.meltazo.ip116.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltazo.ip116.MyView.MyListView;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.ImageFetcher;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    public DeviceListAdapter(Context context, ImageFetcher imageFetcher, MyListView listView, int pageHeight, List<Camera> cameras, Handler handler) { throw new UnsupportedOperationException("TODO"); }
    public void stopReleaseMedia(MyListView listView) { throw new UnsupportedOperationException("TODO"); }
    public void alwaysShine(MyListView listView, int page) { throw new UnsupportedOperationException("TODO"); }
    public void refreashCurrentView(MyListView listView, int page) { throw new UnsupportedOperationException("TODO"); }
    @Override public int getCount() { throw new UnsupportedOperationException("TODO"); }
    @Override public Object getItem(int position) { throw new UnsupportedOperationException("TODO"); }
    @Override public long getItemId(int position) { throw new UnsupportedOperationException("TODO"); }
    @Override public View getView(int position, View convertView, ViewGroup parent) { throw new UnsupportedOperationException("TODO"); }
}
