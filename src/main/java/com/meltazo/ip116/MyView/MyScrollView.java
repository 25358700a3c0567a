package com.meltazo.ip116.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.meltazo.ip116.listener.Scrolistener;

/**
 * A ScrollView that pages instead of flinging freely: when a drag ends it tells its listener the
 * distance the finger moved up (positive: forward), and the listener scrolls to the page.
 */
public class MyScrollView extends ScrollView {

    private Scrolistener scrolistener;
    private float downY;
    private int touchSlop;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollViewListener(Scrolistener listener) {
        scrolistener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen here, before any child takes the touch, so a drag that starts on a button counts.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && scrolistener != null) {
            int distance = (int) (downY - ev.getY());
            if (Math.abs(distance) > touchSlop) {
                scrolistener.fling(distance);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The listener scrolls page by page, so the view's own fling is left out. */
    @Override
    public void fling(int velocityY) {
    }
}
