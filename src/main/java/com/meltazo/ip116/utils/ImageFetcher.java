/*
 * Decodes a picture file on a pool worker in two passes: first only its size, to pick a
 * power-of-two sample size, then the scaled bitmap, which is posted back to the main looper. The
 * view's tag holds the last file asked for that view, so a late result for an earlier request is
 * dropped.
 */
package com.meltazo.ip116.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads pictures from files into views off the main thread, scaled down to about the given width.
 */
public class ImageFetcher {

    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadImage(final File file, final ImageView view, final int width) {
        view.setTag(file);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), o);
                o.inSampleSize = 1;
                // Doubles while one more halving still leaves at least width pixels: 1600 wide
                // with width 300 goes 1, 2, 4 and stops, because 8 would give 200; a width of 0 or
                // less keeps 1.
                while (width > 0 && o.outWidth / (o.inSampleSize * 2) >= width) {
                    o.inSampleSize *= 2;
                }
                o.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is null when the file could not be decoded.
                        if (bitmap != null && file.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
