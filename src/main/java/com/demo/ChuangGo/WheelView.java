package com.demo.ChuangGo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker. It shows setVisibleItems rows of its adapter around the current item, which
 * sits in the middle band with the label beside it. A vertical drag moves the items one row per
 * row height dragged (up for the next items); every change of the current item is told to the
 * changing listeners, and the start and end of a drag to the scrolling listeners.
 */
public class WheelView extends View {
    /** Row height and text size used before the view has a height of its own. */
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 22;

    private WheelAdapter adapter;
    private String label;
    private int visibleItems = 5;
    private int currentItem = 0;
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private Paint itemPaint;
    private Paint labelPaint;
    private Paint bandPaint;
    private int defaultItemHeight;

    /** Where the last touch event was, the drag not yet turned into offset. */
    private float lastTouchY;
    /** How far the rows are shifted by the drag, less than one row; positive is down. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        defaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(0xFF000000);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(0xFF1565C0);
        labelPaint.setFakeBoldText(true);
        bandPaint = new Paint();
        bandPaint.setColor(0xFFBBDEFB);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    /** Text drawn to the right of the current item, such as a unit. */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item and tells the changing listeners when it differs from the one
     * before. An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        if (getHeight() > 0) {
            return getHeight() / visibleItems;
        }
        return defaultItemHeight;
    }

    private float getMaxItemWidth() {
        float width = 0;
        for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
            width = Math.max(width, itemPaint.measureText(adapter.getItem(i)));
        }
        return width;
    }

    private float getLabelWidth() {
        return label == null ? 0 : labelPaint.measureText(label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getMaxItemWidth() + getLabelWidth()) + 2 * defaultItemHeight;
        int height = visibleItems * defaultItemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int center = getHeight() / 2;
        canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, bandPaint);
        if (adapter == null) {
            return;
        }
        float itemsX = (getWidth() - getLabelWidth()) / 2f;
        float textMiddle = (itemPaint.ascent() + itemPaint.descent()) / 2f;
        // One row more on each side, so the rows that the drag moves in are drawn too.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            float y = center + i * itemHeight + scrollingOffset - textMiddle;
            canvas.drawText(adapter.getItem(index), itemsX, y, itemPaint);
        }
        if (label != null) {
            canvas.drawText(label, itemsX + getMaxItemWidth() / 2f, center - textMiddle, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int delta = (int) (event.getY() - lastTouchY);
            if (delta != 0) {
                lastTouchY += delta;
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                doScroll(delta);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (isScrollingPerformed) {
                // A row shifted by more than half its height comes to rest as the current item.
                int itemHeight = getItemHeight();
                if (scrollingOffset > itemHeight / 2) {
                    setCurrentItem(currentItem - 1);
                } else if (scrollingOffset < -itemHeight / 2) {
                    setCurrentItem(currentItem + 1);
                }
                scrollingOffset = 0;
                isScrollingPerformed = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                invalidate();
            }
            break;
        }
        return true;
    }

    /**
     * Adds delta pixels to the drag and moves the current item by the whole rows that it makes:
     * down shows earlier items. At the first and the last item the drag goes no further.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        int rows = scrollingOffset / itemHeight;
        int target = currentItem - rows;
        if (target < 0) {
            target = 0;
            scrollingOffset = 0;
        } else if (target >= adapter.getItemsCount()) {
            target = adapter.getItemsCount() - 1;
            scrollingOffset = 0;
        } else {
            scrollingOffset -= rows * itemHeight;
        }
        setCurrentItem(target);
        invalidate();
    }
}
