package com.meltazo.ip116;

import android.app.Activity;
import android.app.Application;

import com.meltazo.ip116.MyView.MyListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The application. It keeps the activities that are alive, so that they can all be finished at
 * once, a small cache that hands objects from one screen to the next, and the device list view.
 */
public class Meltazo extends Application {

    private static Meltazo instance;
    private final List<Activity> activities = new LinkedList<Activity>();
    private final Map<String, Object> cache = new HashMap<String, Object>();
    private MyListView listView;

    public static Meltazo getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every activity that is tracked. */
    public void finishActivity() {
        for (Activity activity : new LinkedList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void putCache(String key, Object value) {
        cache.put(key, value);
    }

    public Object getCache(String key) {
        return cache.get(key);
    }

    public void setListView(MyListView listView) {
        this.listView = listView;
    }

    public MyListView getListView() {
        return listView;
    }
}
