package com.meltazo.ip116.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView whose surface is ready, as on a phone: lockCanvas draws into a picture, and gives
 * no canvas while one is locked. It notes when two threads draw at once.
 */
@Implements(SurfaceView.class)
public class ReadySurfaceView extends ShadowSurfaceView {
    volatile Bitmap posted;
    volatile boolean drawnAtOnce;
    private volatile Thread drawer;
    private final ThreadLocal<Bitmap> drawing = new ThreadLocal<Bitmap>();

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            Thread other = drawer;
            if (other != null && other != Thread.currentThread())
                drawnAtOnce = true;
            if (other != null)
                return null;
            drawer = Thread.currentThread();
            drawing.set(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
            return new Canvas(drawing.get());
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = drawing.get();
            drawer = null;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
