/*
 * Converts the whole Bitmap once, at construction, into one byte per pixel in row-major order,
 * which getMatrix and getRow then serve.
 */
package com.meltazo.ip116.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * LuminanceSource backed by an Android Bitmap; each pixel keeps its luminance, (R + 2G + B) / 4.
 */
public class BitmapLuminanceSource extends LuminanceSource {

  byte[] bitmapPixels;

  public BitmapLuminanceSource(Bitmap bitmap) {
    super(bitmap.getWidth(), bitmap.getHeight());

    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
    for (int i = 0; i < pixels.length; i++) {
      // The cast keeps the low eight bits, so a luminance of 200 is stored as -56.
      bitmapPixels[i] = (byte) ((((pixels[i] >> 16) & 0xff) + 2 * ((pixels[i] >> 8) & 0xff) + (pixels[i] & 0xff)) / 4);
    }
  }

  @Override
  public byte[] getMatrix() {
    return bitmapPixels;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    // Row y starts at offset y * width, e.g. y = 2 with width 100 copies bytes 200 to 299.
    System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
    return row;
  }

}
