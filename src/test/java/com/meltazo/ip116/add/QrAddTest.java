/*
 * Adds cameras by scanning a QR code from a picture file. The list's QR button opens
 * QRCodeCaptureActivity, whose local-scan button asks for an image, and the test answers with a
 * PNG it drew. A readable code finishes that screen with result code 2817 and the text in
 * "qrcode", and back hands this to the main screen for the same request. The code text is "CG_",
 * the id, the password and the name joined by underscores. The tests check one valid add and three
 * refusals.
 */
package com.meltazo.ip116.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.AddOne;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.activity.QRCodeCaptureActivity;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class QrAddTest extends AddTestBase {

    /**
     * The intent that opened the QR screen, kept by scan so back can return the result for the
     * same request.
     */
    private Intent open;

    /** A PNG picture of the QR code of text in black on the background colour, or a blank one for null. */
    private File picture(String text, int background) throws Exception {
        int size = 240;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, background);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int i = 0; i < pixels.length; i++) {
                // Pixel i sits at column i % size and row i / size, so i = 245 is column 5, row 1.
                if (m.get(i % size, i / size)) pixels[i] = Color.BLACK;
            }
        }
        File file = dir.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the QR screen from the list and picks the picture there; the screen's result, or null. */
    private Intent scan(MainActivity m, File picture) throws Exception {
        // Clears earlier toasts so the wait below cannot mistake an old toast for this scan's.
        ShadowToast.reset();
        m.findViewById(R.id.lay_qr_add).performClick();
        open = shadowOf(m).getNextStartedActivity();
        QRCodeCaptureActivity qr = Robolectric.buildActivity(QRCodeCaptureActivity.class, open).setup().get();
        // The QR screen covers main, so main is stopped until back or comeBack.
        leave();
        qr.findViewById(R.id.btn_scan_local).performClick();
        Intent pick = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answers the image request as if the picture had been chosen.
        shadowOf(qr).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The decode runs off the main thread, so the wait ends on a finished screen or on a
        // toast.
        waitFor(() -> qr.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // A toast without finishing means the picture was refused.
        if (!qr.isFinishing()) return null;
        assertEquals(2817, shadowOf(qr).getResultCode());
        return shadowOf(qr).getResultIntent();
    }

    private void back(MainActivity m, Intent result) {
        shadowOf(m).receiveResult(open, 2817, result);
        comeBack();
    }

    @Test
    public void scannedCodeIsSavedShownAsNewPageAndConnected() throws Exception {
        save(OFFLINE, "123456");
        MainActivity m = startMain();
        String code = "CG_" + ONLINE + "_123456_Garden door";
        // Black modules on a yellow background still decode.
        Intent result = scan(m, picture(code, Color.YELLOW));
        // The screen returns the whole text, and main takes the id, password and name from it.
        assertEquals(code, result.getStringExtra("qrcode"));
        back(m, result);

        List<Camera> saved = FileUtils.getCameraList();
        assertEquals(2, saved.size());
        final Camera added = saved.get(1);
        assertEquals(ONLINE, added.getDeviceId());
        assertEquals("123456", added.getDevicePassword());
        assertEquals("Garden door", added.getDeviceName());
        waitFor(() -> added.getSessionId() >= 0 && pages() == 2);
        assertOnPage(1);
    }

    @Test
    public void blankPictureMalformedCodeAndSavedIdAddNothing() throws Exception {
        save(ONLINE, "123456");
        MainActivity m = startMain();

        // A blank picture holds no code, so the screen stays open with its error toast and main
        // must be brought back by hand.
        assertNull(scan(m, picture(null, Color.WHITE)));
        assertEquals(m.getString(R.string.qrcode_scan_error), ShadowToast.getTextOfLatestToast());
        comeBack();

        // A 19-character id decodes but is refused by main.
        back(m, scan(m, picture("CG_" + OFFLINE.substring(1) + "_123456_short id", Color.WHITE)));
        assertEquals(m.getString(R.string.operate_failed), ShadowToast.getTextOfLatestToast());

        // A saved id with another password adds nothing and leaves one page.
        back(m, scan(m, picture("CG_" + ONLINE + "_654321_again", Color.WHITE)));
        assertEquals(1, FileUtils.getCameraList().size());
        assertEquals(1, pages());
        assertFalse(Constant.ADD_NEW_DEVICE_SUCCESS);

        // After the duplicate scan, a camera added by hand shows at once.
        m.findViewById(R.id.lay_add_new).performClick();
        // The manual add goes through AddOne just as in AddOneTest.
        AddOne screen = Robolectric.buildActivity(AddOne.class, shadowOf(m).getNextStartedActivity()).setup().get();
        leave();
        add(screen, OFFLINE, "123456", "Porch");
        comeBack();
        // There is no waitFor: the page count is two right after comeBack.
        assertEquals(2, pages());
    }
}
