/*
 * Shared setup for the camera tests: each test gets a temporary camera file naming only ONLINE
 * with password 123456, an empty saved camera list and reset static flags. Tests start
 * MainActivity through startMain, move it behind another screen with leave and bring it back with
 * comeBack. They check results with pages, assertOnPage and waitFor, which runs the main looper
 * while worker threads do the connecting. closeMain tears main down after each test.
 */
package com.meltazo.ip116.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.AddOne;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.fragment.FragmentDeviceListView;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The camera screen with no saved camera, and a camera file where only ONLINE answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AddTestBase {
    /**
     * Both ids are 20 characters long, and only ONLINE is written to the camera file.
     */
    static final String ONLINE = "ONLINECAM00000000001";
    static final String OFFLINE = "OFFLINECAM0000000002";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    ActivityController<MainActivity> main;

    @Before
    public void resetState() throws Exception {
        // The file lives in the temporary folder, which the rule removes after the test. The
        // system property points the code under test at it.
        File cameras = dir.newFile("iotc-cameras.properties");
        Files.write(cameras.toPath(), (ONLINE + "=123456\n").getBytes());
        System.setProperty("iotc.cameras", cameras.getPath());
        // These statics persist across tests in one JVM, so they are set back before each one.
        FragmentDeviceListView.thisObj = null;
        Constant.ADD_NEW_DEVICE_SUCCESS = false;
        Constant.SCROLLBOTTOM = false;
        Constant.INITIALIZE = true;
        Constant.list = 0;
        // An empty saved list means every test starts without cameras.
        FileUtils.saveCameraList(new LinkedList<Camera>());
        // Native graphics look up their JNI classes on first use; done first on a picture worker
        // thread, that lookup can fail and abort the JVM, so the test thread does it first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    @After
    public void closeMain() {
        // main is null when a test never started it.
        if (main != null) {
            // Destroying main ends its work before the next test, and the looper then runs what
            // the teardown posted.
            main.pause().stop().destroy();
            idle();
        }
    }

    /**
     * Appends to the saved list rather than replacing it, so calls add up: two calls give two
     * cameras.
     */
    static void save(String id, String password) {
        Camera camera = new Camera();
        camera.setDeviceId(id);
        camera.setDevicePassword(password);
        List<Camera> list = FileUtils.getCameraList();
        list.add(camera);
        FileUtils.saveCameraList(list);
    }

    MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what the main screen posted during setup, so it is ready for clicks.
        idle();
        return main.get();
    }

    /** The main screen goes behind another screen and then comes back to the front. */
    void leave() {
        main.pause().stop();
    }

    void comeBack() {
        // Restart then resume brings the stopped screen to the front, and idle runs the updates
        // queued on return.
        main.restart().resume();
        idle();
    }

    int pages() {
        ListView list = (ListView) main.get().findViewById(R.id.lv_devicelist_ll);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter. The
        // count comes from the wrapped adapter, so only pages are counted.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static void add(AddOne screen, String id, String password, String name) {
        ((EditText) screen.findViewById(R.id.device_id)).setText(id);
        ((EditText) screen.findViewById(R.id.et_device_pass)).setText(password);
        ((EditText) screen.findViewById(R.id.et_camera_name)).setText(name);
        // The fields are filled and ok is tapped with no looper run; callers idle as they need.
        screen.findViewById(R.id.btn_add_ok).performClick();
    }

    /** The list shows page i whole, a page being the screen's height. */
    void assertOnPage(int i) {
        MainActivity m = main.get();
        // For example, page 1 on a display 800 pixels high expects scrollY 800.
        int page = m.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(page * i, m.findViewById(R.id.scrollView).getScrollY());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten real seconds in 20 ms steps, running the main looper each time so
        // callbacks posted by worker threads reach the main thread.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // Checks once more, so a timeout fails with the condition still false.
        assertTrue(done.getAsBoolean());
    }
}
