/*
 * Checks two panels of the main screen. "More" shows the app name and version. "My folder" lists
 * snapshot files newest first and deletes one only when choosing mode is on and the dialog is
 * confirmed. Snapshots are real JPEG files made through FileUtils for the camera ONLINE, with
 * setLastModified fixing their order.
 */
package com.meltazo.ip116.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MoreAndFolderTest extends AddTestBase {

    @Test
    public void moreShowsTheAppNameAndVersion() {
        MainActivity m = startMain();
        m.findViewById(R.id.in_more).performClick();
        idle();
        assertEquals(m.getString(R.string.app_name), ((TextView) m.findViewById(R.id.tv_app)).getText().toString());
        assertEquals("Version 1.0", ((TextView) m.findViewById(R.id.aboutusversion)).getText().toString());
    }

    /**
     * Each call gets its own file from FileUtils.newSnapshotFile, as the count of two below shows.
     * time is the modified time in milliseconds.
     */
    private static File snapshot(long time) throws Exception {
        Camera camera = new Camera();
        camera.setDeviceId(ONLINE);
        File file = FileUtils.newSnapshotFile(camera);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(time);
        return file;
    }

    @Test
    public void myFolderListsSnapshotsAndDeletesATappedOneAfterConfirmingWhileChoosing() throws Exception {
        File older = snapshot(1000000);
        File newer = snapshot(2000000);
        MainActivity m = startMain();
        m.findViewById(R.id.in_myfolder).performClick();
        idle();
        final GridView grid = (GridView) m.findViewById(R.id.myGridView);
        // 2000000 is later than 1000000, so newer comes first.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));

        // Outside choosing mode a tap shows no delete dialog.
        grid.performItemClick(null, 0, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        m.findViewById(R.id.btn_folder_choose).performClick();
        idle();
        // Choosing mode shows the delete mark on the items, checked here on the first.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_delete_save).getVisibility());
        grid.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, so the file stays.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(newer.exists());

        grid.performItemClick(null, 0, 0);
        // The positive button deletes only the tapped file, and the grid drops to one item.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
