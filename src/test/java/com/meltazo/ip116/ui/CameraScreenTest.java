/*
 * Drives the camera screen under Robolectric. Each test saves a camera list, opens MainActivity
 * from the intent that the settings screen's button starts, and then clicks, swipes and waits on
 * the live views. Connecting happens on other threads, so await polls the Camera objects in real
 * time and idles the main looper between checks, letting posted UI updates run. Static fields in
 * Constant and the list fragment's static instance outlive a test, and reset clears them before
 * each open.
 */
package com.meltazo.ip116.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.ChuangGo.DBhelp;
import com.demo.ChuangGo.SheZhi;
import com.demo.ChuangGo.unit.UnitSuo;
import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.AddOne;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.activity.QRCodeCaptureActivity;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.fragment.FragmentDeviceListView;
import com.meltazo.ip116.fragment.FragmentMore;
import com.meltazo.ip116.fragment.FragmentMyFolder;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.tutk.IOTC.AVAPIs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/** The camera screen as SheZhi opens it: menu, logout, device pages and paging. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /** Listed in stubs/iotc-cameras.properties, so the stand-in camera answers. */
    private static final String ONLINE = "ABCD1234EFGH5678IJKL";
    /**
     * Not listed, so its connect fails and its session id stays negative.
     */
    private static final String OFFLINE = "ZZZZ0000ZZZZ0000ZZZZ";
    /**
     * The controller of the latest open, kept so a test can pause, stop and destroy the screen.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void reset() {
        // Drops the list fragment held statically from an earlier test, so this screen builds its
        // own.
        FragmentDeviceListView.thisObj = null;
        Constant.SCROLLBOTTOM = false;
        Constant.DEVICE_COUNT = 0;
        Constant.GOTONEXT = false;
        Constant.VIDEO_TIME_OUT = false;
        // Another test may have torn the IOTC layer down.
        Constant.INITIALIZE = true;
        // An open with no cameras then finds an empty saved list unless the test saved one first.
        FileUtils.saveCameraList(new LinkedList<Camera>());
    }

    /**
     * Each camera gets password 123456. A name of "" makes the list show the device id instead, as
     * the assert on the offline row shows.
     */
    private static Camera camera(String id, String name) {
        Camera c = new Camera();
        c.setDeviceId(id);
        c.setDevicePassword("123456");
        c.setDeviceName(name);
        return c;
    }

    /** Saves the cameras, then opens the camera screen with SheZhi's camera button. */
    private MainActivity open(Camera... cameras) {
        // Saving only when cameras are given lets a reopened screen show the list that an earlier
        // open saved.
        if (cameras.length > 0)
            FileUtils.saveCameraList(new LinkedList<Camera>(Arrays.asList(cameras)));
        // SheZhi is built with account "home" and a stored row for that account.
        UnitSuo.account = "home";
        DBhelp db = new DBhelp(RuntimeEnvironment.getApplication());
        db.insert("home", "5550100");
        db.close();
        SheZhi settings = Robolectric.buildActivity(SheZhi.class).setup().get();
        settings.findViewById(com.app.R.id.gotoIPC).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // MainActivity from that intent.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the work that setup posted, such as the list's first layout.
        idle();
        return screen.get();
    }

    private static void idle() {
        // Runs whatever is queued on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (real time, up to 10 s) for work on other threads, running the main looper. */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 50 ms. The check after the loop makes a timeout fail the test instead of
        // passing silently.
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    private static Fragment content(MainActivity main) {
        // Whatever fragment the menu last put in content_frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void swipe(View v, float fromX, float fromY, float toX, float toY) {
        // Down, move and up are spaced 50 ms apart with no steps between, so the whole distance
        // lands in one move.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private static int textColor(MainActivity main, int id) {
        // A selected menu item's label is white, and the others use left_text_default.
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void settingsOpenTheScreenWithListAndMenu() {
        MainActivity main = open(camera(OFFLINE, "Yard"));
        // Compared by identity: the content is the static list instance itself.
        assertTrue(content(main) == FragmentDeviceListView.getInstance());
        View menu = main.findViewById(R.id.main_left_fragment);
        // The menu starts hidden, and the title's left button shows it.
        assertEquals(View.GONE, menu.getVisibility());
        main.findViewById(R.id.ivTitleBtnLeft).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(main.findViewById(R.id.in_devicelist).isSelected());
        main.showContent();
        assertEquals(View.GONE, menu.getVisibility());
        // Left and opened again, the screen shows the saved camera again.
        screen.pause().stop().destroy();
        ListView lv = (ListView) open().findViewById(R.id.lv_devicelist_ll);
        // The first camera's row is child 1 of the list, as in the other tests here.
        TextView name = (TextView) lv.getChildAt(1).findViewById(R.id.tv_device_name);
        assertEquals("Yard", name.getText().toString());
    }

    @Test
    public void menuItemsSwitchTheContentAndHighlightTheirItem() {
        MainActivity main = open();
        View menu = main.findViewById(R.id.main_left_fragment);
        View title = main.findViewById(R.id.include_main_title);
        View choose = main.findViewById(R.id.btn_folder_choose);
        // Opaque white as an ARGB int, to compare with getCurrentTextColor.
        int white = 0xFFFFFFFF;
        int grey = main.getResources().getColor(R.color.left_text_default);

        main.findViewById(R.id.ivTitleBtnLeft).performClick();
        main.findViewById(R.id.in_myfolder).performClick();
        idle();
        // Each menu click replaces the content fragment and hides the menu again.
        assertTrue(content(main) instanceof FragmentMyFolder);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        // The folder choose button shows on My folder and is hidden on More.
        assertEquals(View.VISIBLE, choose.getVisibility());
        assertTrue(main.findViewById(R.id.in_myfolder).isSelected());
        assertFalse(main.findViewById(R.id.in_devicelist).isSelected());
        assertEquals(white, textColor(main, R.id.toolbox_myfolder));
        assertEquals(grey, textColor(main, R.id.toolbox_devicelist));

        main.findViewById(R.id.in_more).performClick();
        idle();
        assertTrue(content(main) instanceof FragmentMore);
        assertEquals(View.GONE, choose.getVisibility());
        assertEquals(white, textColor(main, R.id.toolbox_more));
        assertEquals(grey, textColor(main, R.id.toolbox_myfolder));

        // Add device from another page opens a new list at its add page.
        main.findViewById(R.id.in_add_device).performClick();
        idle();
        assertTrue(content(main) instanceof FragmentDeviceListView);
        // The list page hides the shared title bar.
        assertEquals(View.GONE, title.getVisibility());
        assertTrue(main.findViewById(R.id.in_add_device).isSelected());
        assertEquals(white, textColor(main, R.id.toolbox_add_device));

        main.findViewById(R.id.in_devicelist).performClick();
        idle();
        // Devicelist after add device is again a list fragment, now with its own item highlighted.
        assertTrue(content(main) instanceof FragmentDeviceListView);
        assertEquals(white, textColor(main, R.id.toolbox_devicelist));
        assertEquals(grey, textColor(main, R.id.toolbox_add_device));

        // Swipes on the menu: 150 px to the left keeps it open, 250 px closes it.
        main.findViewById(R.id.ivTitleBtnLeft).performClick();
        View all = main.findViewById(R.id.all_view);
        // 5 px above the bottom of all_view, so the swipe starts inside it.
        float y = all.getHeight() - 5;
        swipe(all, 300, y, 150, y);
        assertEquals(View.VISIBLE, menu.getVisibility());
        swipe(all, 300, y, 50, y);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void logoutBroadcastsWaitsAndTearsTheLinksDown() throws Exception {
        final Camera cam = camera(ONLINE, "Door");
        MainActivity main = open(cam);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The session id turns positive once the camera's connect has finished.
                return cam.getSessionId() > 0;
            }
        });
        Thread.sleep(200);
        idle();
        main.findViewById(R.id.ivTitleBtnLeft).performClick();
        main.findViewById(R.id.in_logout).performClick();
        idle();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Logout ends with this broadcast, checked as the last one sent.
        assertEquals("exit_close_broadcasts", sent.get(sent.size() - 1).getAction());
        assertTrue(Constant.GOTONEXT);
        // The wait dialog stays up until the final step closes it.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(main.findViewById(R.id.in_logout).isSelected());
        // After 1.5 s the teardown closes the AV channel and the session of every camera, then
        // posts its last step (dismiss, finish, System.exit) to the main looper, where nothing
        // else waits now. The test stops once it is queued and never runs it, so the JVM lives.
        Looper looper = Looper.getMainLooper();
        long end = System.currentTimeMillis() + 10000;
        // Unlike await, this loop never idles the looper, so the queued final step stays unrun. It
        // stops once the session is -1 and the looper has work pending.
        while ((cam.getSessionId() != -1 || shadowOf(looper).isIdle()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(-1, cam.getSessionId());
        assertEquals(-1, cam.getAvChannel());
        // A non-idle looper is the sign that the final step was posted.
        assertFalse(shadowOf(looper).isIdle());
        assertTrue(wait.isShowing());
    }

    @Test
    public void savedCamerasGetOnePageEachAndConnectOnce() throws Exception {
        final Camera online = camera(ONLINE, "Door");
        final Camera offline = camera(OFFLINE, "");
        MainActivity main = open(online, offline);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both outcomes: 114 for the listed camera and -1 for the unlisted one.
                return online.getVideoState() == 114 && offline.getVideoState() == -1;
            }
        });
        assertTrue(online.getSessionId() > 0);
        assertTrue(offline.getSessionId() < 0);
        // DEVICE_COUNT counts both saved cameras, not only the one that connected.
        assertEquals(2, Constant.DEVICE_COUNT);
        ListView lv = (ListView) main.findViewById(R.id.lv_devicelist_ll);
        assertEquals(View.VISIBLE, lv.getVisibility());
        // With cameras saved, the list shows and the empty placeholder is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.temp_view).getVisibility());
        // Each camera row is one screen tall, so each camera fills a page.
        int page = Constant.screenHeight;
        View first = lv.getChildAt(1), second = lv.getChildAt(2);
        assertEquals(page, first.getHeight());
        assertEquals(page, second.getHeight());
        assertEquals("Door", ((TextView) first.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(OFFLINE, ((TextView) second.findViewById(R.id.tv_device_name)).getText().toString());
        // Kept to tell a reconnect from the same session, since a new connect gives a larger id.
        final int sid = online.getSessionId();
        // Resuming the list does not connect again; a new list after My folder does, as the old
        // one closed the sessions.
        FragmentDeviceListView.getInstance().onResume();
        // A wait for a connect that should not happen: the session id must stay the same.
        Thread.sleep(300);
        assertEquals(sid, online.getSessionId());
        main.findViewById(R.id.ivTitleBtnLeft).performClick();
        main.findViewById(R.id.in_myfolder).performClick();
        idle();
        main.findViewById(R.id.in_devicelist).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Session ids grow with each new connect, so a larger id shows that a reconnect
                // happened.
                return online.getSessionId() > sid && online.getVideoState() == 114;
            }
        });
        // After a password change the camera is saved anew: the old link is closed, the new one opened.
        final int av = online.getAvChannel();
        // A new object with the same id, as a saved edit would produce.
        final Camera changed = camera(ONLINE, "Door");
        FileUtils.saveCameraList(new LinkedList<Camera>(Arrays.asList(changed, offline)));
        // This flag makes the next onResume reload the list and reconnect.
        Constant.CHANGE_PASSWORD_SUCCESSED = true;
        FragmentDeviceListView.getInstance().onResume();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // ERR_NO_CHANNEL on the old channel shows that it was closed.
                return AVAPIs.avCheckAudioBuf(av) == AVAPIs.ERR_NO_CHANNEL && changed.getVideoState() == 114;
            }
        });
        Thread.sleep(200);
        // 0 on the new channel means it is open with no audio queued.
        assertEquals(0, AVAPIs.avCheckAudioBuf(changed.getAvChannel()));
    }

    @Test
    public void withNoCameraThePlaceholderOffersBothWaysToAdd() {
        // Opened with the empty list that reset saved.
        MainActivity main = open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.temp_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_devicelist_ll).getVisibility());
        main.findViewById(R.id.lay_temp_qr_add).performClick();
        // Each placeholder button starts its own activity, read back from the recorded intents.
        Intent qr = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeCaptureActivity.class.getName(), qr.getComponent().getClassName());
        main.findViewById(R.id.lay_temp_add_new).performClick();
        Intent hand = shadowOf(main).getNextStartedActivity();
        assertEquals(AddOne.class.getName(), hand.getComponent().getClassName());
    }

    @Test
    public void flingsPageForwardAndBackAndTheLeftPageStops() throws Exception {
        final Camera door = camera(ONLINE, "Door");
        MainActivity main = open(door, camera(OFFLINE, "Yard"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return door.getVideoState() == 114;
            }
        });
        View scroll = main.findViewById(R.id.scrollView);
        ListView lv = (ListView) main.findViewById(R.id.lv_devicelist_ll);
        // Each row's tag is its holder, which tells whether that row is playing.
        final DeviceListHolder first = (DeviceListHolder) lv.getChildAt(1).getTag();
        // The first camera's page starts active.
        assertTrue(lv.getChildAt(1).isActivated());

        lv.getChildAt(1).findViewById(R.id.btn_play).performClick();
        // The thumbnail hides once video frames are drawn over it.
        final View thumb = lv.getChildAt(1).findViewById(R.id.iv_device_thumb);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return thumb.getVisibility() == View.GONE;
            }
        });

        // An upward swipe of 300 px flings to the next camera's page.
        swipe(scroll, 100, 400, 100, 100);
        assertTrue(lv.getChildAt(2).isActivated());
        assertFalse(lv.getChildAt(1).isActivated());
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Leaving a page stops its playback: the holder stops, the thumbnail returns and
                // the video state goes to -1.
                return !first.isPlaying() && thumb.getVisibility() == View.VISIBLE && door.getVideoState() == -1;
            }
        });
        // A second of looper time lets the scroll settle on the second page, one screen height
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Constant.screenHeight, scroll.getScrollY());

        // The page after the last camera is the add page.
        swipe(scroll, 100, 400, 100, 100);
        assertTrue(main.findViewById(R.id.in_add_device).isSelected());
        // A downward swipe from the add page returns to the list, and the menu highlights device
        // list again.
        swipe(scroll, 100, 100, 100, 400);
        assertTrue(main.findViewById(R.id.in_devicelist).isSelected());
        swipe(scroll, 100, 100, 100, 400);
        final ListView list = lv;
        // Activation of the first row can arrive later, so the test waits for it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildAt(1).isActivated() && !list.getChildAt(2).isActivated();
            }
        });

        // The menu's "add device" on the list goes to the add page; back from there is the last camera.
        main.findViewById(R.id.ivTitleBtnLeft).performClick();
        main.findViewById(R.id.in_add_device).performClick();
        idle();
        View inner = main.findViewById(R.id.innerView);
        // The add page is the scroll view's bottom, inner height minus visible height.
        assertEquals(inner.getHeight() - scroll.getHeight(), scroll.getScrollY());
        swipe(scroll, 100, 100, 100, 400);
        // Back from the add page lands on the last camera, child 2.
        assertTrue(lv.getChildAt(2).isActivated());
    }
}
