package com.meltazo.ip116.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meltazo.ip116.MyView.MyListView;
import com.meltazo.ip116.R;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.utils.ImageFetcher;

import java.util.List;

/**
 * The device list's pages: one page of the given height per camera, each with its
 * DeviceListHolder as the view's tag. The list has a header, so camera n sits at list position
 * n + 1: alwaysShine takes a page (camera) number, refreshCurrentView a list position, as
 * FragmentDeviceListView calls them. Both may be called from worker threads.
 */
public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private ImageFetcher imageFetcher;
    private int pageHeight;
    private List<Camera> cameras;
    private Handler handler;
    /** The page marked by alwaysShine. */
    private int currentPage;

    public DeviceListAdapter(Context context, ImageFetcher imageFetcher, MyListView listView, int pageHeight, List<Camera> cameras, Handler handler) {
        this.context = context;
        this.imageFetcher = imageFetcher;
        this.pageHeight = pageHeight;
        this.cameras = cameras;
        this.handler = handler;
    }

    /** Stops video, sound and talk on every page and shows their thumbnails again. */
    public void stopReleaseMedia(MyListView listView) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            Object tag = listView.getChildAt(i).getTag();
            if (tag instanceof DeviceListHolder) {
                ((DeviceListHolder) tag).stopAll();
            }
        }
    }

    /** Marks page (camera) number page as the current one (activated) and no other. */
    public void alwaysShine(final MyListView listView, final int page) {
        currentPage = page;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View child = listView.getChildAt(i);
                    if (child.getTag() instanceof DeviceListHolder) {
                        int position = listView.getFirstVisiblePosition() + i;
                        child.setActivated(position - listView.getHeaderViewsCount() == page);
                    }
                }
            }
        });
    }

    /** Stops and resets the page at list position position: the page that was left. */
    public void refreshCurrentView(MyListView listView, int position) {
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (child != null && child.getTag() instanceof DeviceListHolder) {
            ((DeviceListHolder) child.getTag()).stopAll();
        }
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.device_item, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, pageHeight));
            holder = new DeviceListHolder(convertView, handler, imageFetcher);
            convertView.setTag(holder);
        } else {
            holder = (DeviceListHolder) convertView.getTag();
        }
        holder.bind(cameras.get(position));
        convertView.setActivated(position == currentPage);
        return convertView;
    }
}
