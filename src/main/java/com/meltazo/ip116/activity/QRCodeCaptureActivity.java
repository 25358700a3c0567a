/*
 * Lets the user pick a picture and reads the QR code in it. The back button closes the screen, and
 * the scan button opens a system picker for any image. A returned image is decoded on a worker
 * thread. Decoding opens the picked Uri through the content resolver, builds a Bitmap, binarizes
 * it and runs a QR-only reader. The result then goes back to the main thread, which either shows a
 * toast or sets the result and finishes. onClick compares views by identity, so it relies on the
 * two fields that onCreate sets.
 */
package com.meltazo.ip116.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltazo.ip116.R;
import com.meltazo.ip116.utils.LogUtil;
import com.meltazo.ip116.utils.ToastUtil;
import com.meltazo.ip116.zxing.decoding.BitmapLuminanceSource;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a camera's QR code from a picture the user picks. The code's text goes back to the
 * device list as result 2817 with extra "qrcode"; a picture without a readable code shows
 * qrcode_scan_error and the user may pick another.
 */
public class QRCodeCaptureActivity extends Activity implements View.OnClickListener {

    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    private static final int PICK_PICTURE = 1;
    /**
     * Used as the result code itself instead of RESULT_OK, so the caller must test for this value.
     */
    public static final int RESULT_QRCODE = 2817;

    private View titleButtonBack;
    private View btn_scan_local;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode_capture);
        titleButtonBack = findViewById(R.id.titleButtonBack);
        btn_scan_local = findViewById(R.id.btn_scan_local);
        titleButtonBack.setOnClickListener(this);
        btn_scan_local.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleButtonBack) {
            finish();
        } else if (v == btn_scan_local) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no Uri, does nothing and leaves the screen open.
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            // Decoding a whole picture takes a while, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String text = decode(uri);
                    // The toast, setResult and finish all touch the UI, so they run back on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (text == null) {
                                ToastUtil.showToast(R.string.qrcode_scan_error);
                            } else {
                                Intent result = new Intent();
                                result.putExtra("qrcode", text);
                                // setResult comes before finish so that the caller receives the
                                // text.
                                setResult(RESULT_QRCODE, result);
                                finish();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /** The text of the QR code in the picture, or null when it holds none that can be read. */
    private String decode(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                // decodeStream returns null for data that is not an image; the next check turns
                // that into a null result.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally releases the stream even when decodeStream throws.
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            // CHARACTER_SET tells the reader how to read the code's byte content; TRY_HARDER
            // spends more time searching for a code.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // HybridBinarizer turns luminance into black and white using local thresholds, which
            // helps with unevenly lit photos.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
            // QRCodeReader.decode throws when it finds no code or cannot read one; the catch below
            // turns that into null.
            Result result = new QRCodeReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (Exception e) {
            LogUtil.i("iii", "qr decode failed " + e);
            return null;
        } finally {
            // Recycling runs on every path, including success, because the text has already been
            // extracted by then.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
