/*
 * Exercises a camera page's controls against the IOTC and AV layers: play, listen, talk, snapshot,
 * zoom, full screen and reconnect. Which cameras answer comes from a temporary camera-list file.
 * Each test opens the list with two saved cameras and waits for the first to connect. Rewriting
 * the file mid-test drops the first camera and brings it back. The surface shadow keeps each
 * posted picture, which the tests read as frames. Robolectric's audio shadows feed a fixed tone as
 * the microphone and collect each buffer the app plays.
 */
package com.meltazo.ip116.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.activity.VideoView;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.fragment.FragmentDeviceListView;
import com.meltazo.ip116.module.AV_Method;
import com.meltazo.ip116.module.g711;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.tutk.IOTC.AVAPIs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The video jobs of a camera page, with one camera of the stand-in in the device list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReadySurfaceView.class)
public class VideoJobsTest {
    /**
     * list(boolean) adds or removes UID in the file, while SECOND stays listed.
     */
    private static final String UID = "VIDEOCAM000000000001";
    private static final String SECOND = "VIDEOCAM000000000002";
    /**
     * One period spans 16 samples, so the 160 samples hold 10 periods. For example, MIC[4] is
     * 10000 and MIC[12] is -10000.
     */
    private static final short[] MIC = new short[160];

    static {
        for (int i = 0; i < MIC.length; i++) {
            MIC[i] = (short) (10000 * Math.sin(2 * Math.PI * i / 16));
        }
    }

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File cameras;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Camera camera;
    private View page;
    /**
     * Synchronized because the buffers arrive from the app's playback thread, not the test thread.
     */
    private final List<byte[]> heard = Collections.synchronizedList(new ArrayList<byte[]>());
    private final ShadowAudioTrack.OnAudioDataWrittenListener ear = (track, data, format) -> heard.add(data);

    @Before
    public void openTheList() throws Exception {
        // Native graphics look up their JNI classes on first use, which can abort the JVM when a
        // video thread is first: the test thread goes first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        cameras = dir.newFile("iotc-cameras.properties");
        System.setProperty("iotc.cameras", cameras.getPath());
        // Starts with both cameras listed, with password 123456.
        list(true);
        FragmentDeviceListView.thisObj = null;
        Constant.INITIALIZE = true;
        Constant.VIDEO_TIME_OUT = false;
        Constant.SCROLLBOTTOM = false;
        Constant.ADD_NEW_DEVICE_SUCCESS = false;
        // Static flags and counters persist across tests in the JVM, so they are set back before
        // the activity opens.
        Constant.list = 0;
        camera = new Camera();
        camera.setDeviceId(UID);
        camera.setDevicePassword("123456");
        Camera second = new Camera();
        second.setDeviceId(SECOND);
        second.setDevicePassword("123456");
        FileUtils.saveCameraList(new LinkedList<Camera>(Arrays.asList(camera, second)));
        ShadowAudioTrack.addAudioDataListener(ear);
        // The phone's microphone: the same 500 Hz tone in every read of 160 samples, in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Paces reads at 16 bytes per millisecond, so 320 bytes (160 samples) take 20
                    // ms.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                byte[] pcm = g711.Shorts2Bytes(MIC);
                // Repeats the 320 PCM bytes cyclically, so a read of any size carries the same
                // tone.
                for (int i = 0; i < size; i++) {
                    data[offset + i] = pcm[i % pcm.length];
                }
                return size;
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final ListView list = (ListView) main.findViewById(R.id.lv_devicelist_ll);
        // Also waits for the list's first camera row, child 1, which the page field holds.
        waitFor(() -> camera.getSessionId() > 0 && list.getChildCount() > 1);
        page = list.getChildAt(1);
    }

    @After
    public void close() {
        // Both registrations are static, so removing them keeps them out of later tests.
        ShadowAudioTrack.removeAudioDataListener(ear);
        ShadowAudioRecord.clearSource();
        // Null when a test already destroyed the activity itself.
        if (controller != null)
            controller.pause().stop().destroy();
        idle();
    }

    private void list(boolean listed) throws Exception {
        // Without UID only SECOND remains, so UID stops answering.
        Files.write(cameras.toPath(), ((listed ? UID + "=123456\n" : "") + SECOND + "=123456\n").getBytes());
    }

    private View v(int id) {
        return page.findViewById(id);
    }

    private SurfaceView surface() {
        return (SurfaceView) v(R.id.surface);
    }

    private boolean stopped() {
        // Stopped means both the -1 video state and the thumbnail shown again.
        return camera.getVideoState() == -1 && v(R.id.iv_device_thumb).getVisibility() == View.VISIBLE;
    }

    /** Presses play and waits for the first frame to replace the thumbnail and loading mark. */
    private void play() throws Exception {
        v(R.id.btn_play).performClick();
        // 111 is the playing state. The thumbnail and the loading mark both hide once a frame is
        // drawn.
        waitFor(() -> camera.getVideoState() == 111 && v(R.id.iv_device_thumb).getVisibility() == View.GONE
                && v(R.id.iv_loading_play).getVisibility() == View.GONE);
    }

    /** The next picture drawn on the surface. */
    private static Bitmap next(SurfaceView surface) throws Exception {
        final ReadySurfaceView shadow = Shadow.extract(surface);
        // lockCanvas makes a new bitmap for each frame, so a new reference means a new picture.
        final Bitmap last = shadow.posted;
        waitFor(() -> shadow.posted != null && shadow.posted != last);
        return shadow.posted;
    }

    /** The camera's black corner mark is at (x, y). */
    private static boolean dark(Bitmap picture, int x, int y) {
        int c = picture.getPixel(x, y);
        // The sum of the three channels is below 60, so (20, 20, 19) counts as dark.
        return Color.red(c) + Color.green(c) + Color.blue(c) < 60;
    }

    private static int drawable(View view) {
        // The resource id of the background, which shows whether a button is drawn pressed.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y, long time) {
        long base = SystemClock.uptimeMillis();
        // The event time is now plus time, so the time arguments set the gaps in a gesture, such
        // as 0 and 30 for one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(base, base + time, action, x, y, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private int receiveVideo() {
        // Reads one frame straight from the AV channel, bypassing the app.
        return AV_Method.avRecvFrameData2(camera.getAvChannel(), new byte[100000], 100000, new int[1], new int[1],
                new byte[16], 16, new int[1], new int[1]);
    }

    private void fling(int up) {
        View scroll = main.findViewById(R.id.scrollView);
        // A down then an up 100 ms later with no move. A positive up goes to the next page and a
        // negative one goes back.
        touch(scroll, MotionEvent.ACTION_DOWN, 100, 300, 0);
        touch(scroll, MotionEvent.ACTION_UP, 100, 300 - up, 100);
    }

    @Test
    public void playDrawsTheCamerasChangingPictureUntilPressedAgainOrLeft() throws Exception {
        play();
        Bitmap first = next(surface());
        Bitmap second = next(surface());
        // The camera's mark sits in the top-left corner, and the picture's top edge elsewhere is
        // not dark.
        assertTrue(dark(first, 5, 5));
        assertFalse(dark(first, 300, 5));
        assertFalse(first.sameAs(second));

        v(R.id.btn_play).performClick();
        waitFor(this::stopped);
        Thread.sleep(200);
        // After stop, the channel has no frame waiting.
        assertEquals(AVAPIs.ERR_NO_DATA_YET, receiveVideo());
        // A draw with no picture leaves the surface free for the next play.
        VideoView.getInstance().setBitmapNull();
        VideoView.getInstance().drawBitmap();

        play();
        next(surface());
        // Flinging away stops the page, and flinging back lets it play again.
        fling(200);
        waitFor(this::stopped);
        fling(-200);
        play();
        // Pausing the activity stops the video too.
        controller.pause().stop();
        waitFor(this::stopped);
        controller.destroy();
        // Cleared so close() does not destroy the activity twice.
        controller = null;
    }

    @Test
    public void aDroppedLinkIsReconnectedAndPlaysAgainAndAFailedStartIsShown() throws Exception {
        play();
        int session = camera.getSessionId();
        list(false);
        // 116 with the loading mark means the link dropped and a reconnect is pending.
        waitFor(() -> camera.getVideoState() == 116 && v(R.id.iv_loading_play).getVisibility() == View.VISIBLE);
        list(true);
        waitFor(() -> camera.getVideoState() == 111 && v(R.id.iv_loading_play).getVisibility() == View.GONE);
        // A reconnect gives a new, larger session id.
        assertTrue(camera.getSessionId() > session);
        assertTrue(dark(next(surface()), 5, 5));

        list(false);
        // Dropped again, the start fails and the failure is shown as a toast.
        waitFor(() -> main.getString(R.string.play_video_error).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(this::stopped);
    }

    @Test
    public void listenPlaysTheCamerasToneUntilPressedAgain() throws Exception {
        play();
        View listen = v(R.id.btn_audio);
        listen.performClick();
        // At least three buffers are heard, so the check below reads one from after playback
        // started.
        waitFor(() -> drawable(listen) == R.drawable.btn_audio_click && heard.size() >= 3);
        short[] pcm = g711.Bytes2Shorts(heard.get(2));
        int peak = 0;
        // Reads the first 320 samples of that buffer for the tone's peak.
        for (int i = 0; i < 320; i++) {
            peak = Math.max(peak, Math.abs(pcm[i]));
        }
        assertEquals(8000, peak, 300);

        listen.performClick();
        waitFor(() -> drawable(listen) == R.drawable.btn_audio_default);
        Thread.sleep(300);
        // Counts buffers over 300 ms after stopping: none may be added.
        int count = heard.size();
        Thread.sleep(300);
        assertEquals(count, heard.size());
        // Nothing from the camera stays queued once listening stops.
        assertEquals(0, AVAPIs.avCheckAudioBuf(camera.getAvChannel()));
    }

    @Test
    public void holdingTalkSendsTheMicrophoneAsAlawToTheCameraUntilLetGo() throws Exception {
        play();
        final int speak = camera.getSpeakChannel();
        View talk = v(R.id.btn_talk);
        touch(talk, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Waits until the pressed button has sent data to the camera's speak channel.
        waitFor(() -> drawable(talk) == R.drawable.btn_talk_click && AVAPIs.avCheckAudioBuf(speak) > 0);
        byte[] alaw = new byte[1024];
        // One byte per sample: 160 A-law bytes carry one 160-sample microphone read.
        assertEquals(160, AVAPIs.avRecvAudioData(speak, alaw, alaw.length, new byte[16], 16, new int[1]));
        short[] got = new short[160];
        g711.alaw2linear(alaw, got, 160);
        for (int i = 0; i < 160; i++) {
            // Each decoded sample must match the tone within 300.
            assertEquals(MIC[i], got[i], 300);
        }

        touch(talk, MotionEvent.ACTION_UP, 10, 10, 50);
        waitFor(() -> drawable(talk) == R.drawable.btn_talk_default);
        Thread.sleep(100);
        // Clears what was sent before the release. The later 0 shows that nothing more arrives
        // after letting go.
        AVAPIs.avClientCleanBuf(speak);
        Thread.sleep(200);
        assertEquals(0, AVAPIs.avCheckAudioBuf(speak));

        // The camera is gone: talking fails and says so.
        int session = camera.getSessionId();
        list(false);
        touch(talk, MotionEvent.ACTION_DOWN, 10, 10, 100);
        // With UID unlisted, pressing talk fails with the operate_failed toast.
        waitFor(() -> main.getString(R.string.operate_failed).equals(ShadowToast.getTextOfLatestToast()));
        touch(talk, MotionEvent.ACTION_UP, 10, 10, 150);
        list(true);
        // Relisted, the camera reconnects by itself with a new session id.
        waitFor(() -> camera.getVideoState() == 111 && camera.getSessionId() != session);
    }

    @Test
    public void doubleTapZoomsTheVideoAndADragMovesTheZoomedPicture() throws Exception {
        // A touch before any picture of a known width is taken, and moves nothing.
        VideoView fresh = new VideoView();
        // A fresh VideoView has drawn no picture, so a drag has nothing to move and returns false.
        fresh.onClick(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 120, 0));
        assertFalse(fresh.onDrag(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 235, 175, 0)));
        SurfaceView sv = surface();
        play();
        Bitmap full = next(sv);
        assertTrue(dark(full, 5, 5));
        assertFalse(dark(full, 60, 45));

        // Two taps 100 ms apart at the surface centre make a double tap.
        touch(sv, MotionEvent.ACTION_DOWN, 160, 120, 0);
        touch(sv, MotionEvent.ACTION_UP, 160, 120, 30);
        touch(sv, MotionEvent.ACTION_DOWN, 160, 120, 100);
        touch(sv, MotionEvent.ACTION_UP, 160, 120, 130);
        // The first frame may have been drawn before the zoom, so it is skipped.
        next(sv);
        // Zoomed in, the corner mark leaves the top-left corner.
        assertFalse(dark(next(sv), 5, 5));

        touch(sv, MotionEvent.ACTION_DOWN, 160, 120, 1000);
        // A drag of 150 by 110 px, in two moves, moves the zoomed picture until the corner mark
        // shows again and covers (60, 45).
        touch(sv, MotionEvent.ACTION_MOVE, 235, 175, 1050);
        touch(sv, MotionEvent.ACTION_MOVE, 310, 230, 1100);
        touch(sv, MotionEvent.ACTION_UP, 310, 230, 1150);
        next(sv);
        Bitmap corner = next(sv);
        assertTrue(dark(corner, 5, 5));
        assertTrue(dark(corner, 60, 45));

        // Panning on while the video draws: the picture moves and the video goes on.
        touch(sv, MotionEvent.ACTION_DOWN, 160, 120, 2000);
        long end = System.currentTimeMillis() + 1500;
        for (int i = 0; System.currentTimeMillis() < end; i++) {
            // Alternates between two points 80 by 60 px apart for 1.5 s, redrawing while the video
            // thread also draws.
            touch(sv, MotionEvent.ACTION_MOVE, 160 + i % 2 * 80, 120 + i % 2 * 60, 2050 + i);
        }
        touch(sv, MotionEvent.ACTION_UP, 160, 120, 9000);
        next(sv);
        next(sv);
        // The surface was never locked by two threads at once.
        assertFalse(((ReadySurfaceView) Shadow.extract(sv)).drawnAtOnce);
    }

    @Test
    public void landscapeShowsThePlayingVideoFullScreenWithItsOwnListenAndTalk() throws Exception {
        play();
        RuntimeEnvironment.setQualifiers("+land");
        // A configuration change makes the playing page switch to the full-screen view.
        controller.configurationChange();
        View full = main.findViewById(R.id.fullscreen);
        assertEquals(View.VISIBLE, full.getVisibility());
        Bitmap picture = next((SurfaceView) full.findViewById(R.id.surface_view));
        assertTrue(dark(picture, 5, 5));
        // The full-screen picture is 480 wide, so x = 460 checks its right side.
        assertFalse(dark(picture, 460, 5));

        View listen = full.findViewById(R.id.btn_audio);
        View talk = full.findViewById(R.id.btn_talk);
        // The full-screen layout has its own listen and talk buttons, which work like the page's.
        listen.performClick();
        waitFor(() -> drawable(listen) == R.drawable.btn_audio_click);
        touch(talk, MotionEvent.ACTION_DOWN, 10, 10, 0);
        waitFor(() -> drawable(talk) == R.drawable.btn_talk_click);
        touch(talk, MotionEvent.ACTION_UP, 10, 10, 50);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait, full screen hides and the page's own surface draws again.
        assertEquals(View.GONE, full.getVisibility());
        picture = next(surface());
        assertTrue(dark(picture, 5, 5));
        assertFalse(dark(picture, 300, 5));
    }

    @Test
    public void snapshotSavesTheVideoPictureForMyFolderAndThePagesThumbnail() throws Exception {
        play();
        next(surface());
        v(R.id.btn_snap).performClick();
        // The toast is there at once, right after the click.
        assertEquals(main.getString(R.string.snap_ok), ShadowToast.getTextOfLatestToast());
        File[] saved = FileUtils.getSnapshotFolder().listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture is 640 wide; the page's thumbnail below is 320 wide.
        assertEquals(640, picture.getWidth());
        assertTrue(dark(picture, 10, 10));
        assertFalse(dark(picture, 600, 10));

        v(R.id.btn_play).performClick();
        final ImageView thumb = (ImageView) v(R.id.iv_device_thumb);
        // After stop, the thumbnail shows the snapshot, with the corner mark.
        waitFor(() -> stopped() && thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 320
                && dark(((BitmapDrawable) thumb.getDrawable()).getBitmap(), 5, 5));

        main.findViewById(R.id.in_myfolder).performClick();
        idle();
        GridView grid = (GridView) main.findViewById(R.id.myGridView);
        assertEquals(1, grid.getAdapter().getCount());
        // My folder's grid lists the saved File itself.
        assertEquals(saved[0], grid.getAdapter().getItem(0));
    }
}
