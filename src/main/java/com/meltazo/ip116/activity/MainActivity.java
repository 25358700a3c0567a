/*
 * Builds the camera screen: onCreate puts the left menu and the device list into their frames, and
 * the click and touch handlers open the menu, toggle folder choosing and drive listening and
 * talking. Turning to landscape looks for the playing page among the rows of the list view
 * registered with Meltazo, marks it full screen, hides the main view and hands the full screen
 * surface to VideoView; turning back undoes this and returns the video to the page's own surface.
 * The field fullHolder ties these together: it is set only while a page is full screen, and the
 * listen and talk handlers do nothing while it is null. setUI, talkStartSuccess and audioCome are
 * called from outside this class while full screen.
 */
package com.meltazo.ip116.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.MyView.MyListView;
import com.meltazo.ip116.R;
import com.meltazo.ip116.fragment.FragmentDeviceListView;
import com.meltazo.ip116.fragment.FragmentMyFolder;
import com.meltazo.ip116.fragment.LeftSlidingMenuFragment;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.ImageFetcher;

/**
 * The camera screen: the left menu over the content frame, which starts with the device list,
 * a title bar for the other pages, and in landscape the playing camera's video full screen with
 * its own listen and talk controls.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created on the first call to getImageFetcher and kept for the life of the process, so every
     * MainActivity gets the same fetcher.
     */
    private static ImageFetcher imageFetcher;

    private LeftSlidingMenuFragment menuFragment;
    private Fragment content;
    private View mainView, menuFrame, titleBar, btnMenu, btnFolderChoose;
    private View fullScreen, fullButtons, fullAudio, fullTalk;
    private SurfaceView fullScreenSurface;
    /** The page whose video is shown full screen, or null. */
    private DeviceListHolder fullHolder;

    public static ImageFetcher getImageFetcher() {
        if (imageFetcher == null) {
            imageFetcher = new ImageFetcher();
        }
        return imageFetcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; a later request
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        mainView = findViewById(R.id.mainView);
        menuFrame = findViewById(R.id.main_left_fragment);
        titleBar = findViewById(R.id.include_main_title);
        btnMenu = findViewById(R.id.ivTitleBtnLeft);
        btnFolderChoose = findViewById(R.id.btn_folder_choose);
        fullScreen = findViewById(R.id.fullscreen);
        fullScreenSurface = (SurfaceView) fullScreen.findViewById(R.id.surface_view);
        fullButtons = fullScreen.findViewById(R.id.ly_button);
        fullAudio = fullScreen.findViewById(R.id.btn_audio);
        fullTalk = fullScreen.findViewById(R.id.btn_talk);
        btnMenu.setOnClickListener(this);
        btnFolderChoose.setOnClickListener(this);
        fullAudio.setOnClickListener(this);
        // Push to talk: pressing starts the talk and releasing or cancelling stops it and resets
        // the button image. Returning true keeps the rest of the gesture coming to this listener,
        // and returning false while nothing is full screen leaves the touch unhandled.
        fullTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (fullHolder == null)
                    return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fullHolder.startTalk();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    fullHolder.stopTalk();
                    fullTalk.setBackgroundResource(R.drawable.btn_talk_default);
                }
                return true;
            }
        });

        // The device list is the content the screen opens with.
        Constant.list = 0;
        // The title bar is for the other pages, so it starts hidden while the list is the content.
        hideMainTitle();
        menuFragment = new LeftSlidingMenuFragment();
        content = FragmentDeviceListView.getInstance();
        // A single transaction fills both frames, so the menu and the list appear together.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_left_fragment, menuFragment)
                .replace(R.id.content_frame, content)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list fragment's views and adapter end with this screen; the next one gets a new list.
        FragmentDeviceListView.thisObj = null;
    }

    @Override
    public void onClick(View v) {
        // The menu button hides itself while the menu is open; showContent shows it again.
        if (v == btnMenu) {
            menuFrame.setVisibility(View.VISIBLE);
            btnMenu.setVisibility(View.GONE);
        } else if (v == btnFolderChoose) {
            if (content instanceof FragmentMyFolder) {
                ((FragmentMyFolder) content).switchChoose();
            }
        } else if (v == fullAudio && fullHolder != null) {
            fullHolder.switchListen();
            // Only the off state is set here; the "click" image is set by audioCome once the
            // camera's sound actually arrives.
            if (!fullHolder.isListening()) {
                fullAudio.setBackgroundResource(R.drawable.btn_audio_default);
            }
        }
    }

    /**
     * Closes the menu. After "add device" while the list is the content (Constant.SCROLLBOTTOM),
     * the list goes to its add page.
     */
    public void showContent() {
        menuFrame.setVisibility(View.GONE);
        btnMenu.setVisibility(View.VISIBLE);
        if (Constant.SCROLLBOTTOM && content instanceof FragmentDeviceListView) {
            ((FragmentDeviceListView) content).goToBottom();
        }
    }

    public void switchContent(Fragment fragment) {
        showContent();
        content = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();
    }

    public void showMainTitle() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void hideMainTitle() {
        titleBar.setVisibility(View.GONE);
    }

    public void showFolderChoose() {
        btnFolderChoose.setVisibility(View.VISIBLE);
    }

    public void hideFolderChoose() {
        btnFolderChoose.setVisibility(View.GONE);
    }

    public void DeviceListSelected() {
        menuFragment.showDeviceListView();
    }

    public void AddDeviceSelected() {
        menuFragment.showAddDeviceView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // If no page is playing, landscape changes nothing here and fullHolder stays null, so
            // the later return to portrait is skipped as well.
            DeviceListHolder holder = playingHolder();
            if (holder != null) {
                fullHolder = holder;
                holder.setFullScreen(true);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mainView.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.GONE);
                fullScreen.setVisibility(View.VISIBLE);
                VideoView.getInstance().acrossScreen(this, fullScreenSurface);
            }
        } else if (fullHolder != null) {
            // Runs only when full screen was entered, so a plain rotation with nothing playing
            // leaves the layout as it was.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullScreen.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            // The menu button comes back only when the menu is closed, the same rule that onClick
            // and showContent keep.
            btnMenu.setVisibility(menuFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            DeviceListHolder holder = fullHolder;
            // Cleared before the page leaves full screen, so the listen and talk handlers ignore
            // any input from this point on.
            fullHolder = null;
            holder.setFullScreen(false);
            // The video leaves the full screen surface and is placed again on the page's own
            // surface view.
            VideoView.getInstance().shuping();
            VideoView.getInstance().refreshPosition(holder.getSurfaceView());
        }
    }

    /** The device page whose camera is playing, or null. */
    private DeviceListHolder playingHolder() {
        // Null until a list view has been registered with Meltazo, and then there is no page to
        // look for.
        MyListView lv = Meltazo.getInstance().getListView();
        if (lv == null)
            return null;
        // Pages are found through the tags on the list's rows; the first row whose
        // DeviceListHolder reports isPlaying is returned.
        for (int i = 0; i < lv.getChildCount(); i++) {
            Object tag = lv.getChildAt(i).getTag();
            if (tag instanceof DeviceListHolder && ((DeviceListHolder) tag).isPlaying()) {
                return (DeviceListHolder) tag;
            }
        }
        return null;
    }

    /**
     * Full screen (VideoView.acrossScreen): the listen and talk controls span the video's width
     * and show the listening state of the page.
     */
    public void setUI(int width) {
        // The controls take the video's width and sit at the bottom of the frame; for example, a
        // width of 1280 gives a bar 1280 pixels wide.
        fullButtons.setLayoutParams(new FrameLayout.LayoutParams(width,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        fullAudio.setBackgroundResource(fullHolder != null && fullHolder.isListening()
                ? R.drawable.btn_audio_click : R.drawable.btn_audio_default);
        fullTalk.setBackgroundResource(R.drawable.btn_talk_default);
    }

    /** Called from the talk thread while full screen. */
    public void talkStartSuccess() {
        // The caller runs on the talk thread, and views may only be changed on the UI thread, so
        // the change is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fullTalk.setBackgroundResource(R.drawable.btn_talk_click);
            }
        });
    }

    /** Called from the audio check timer while full screen: the camera's sound is playing. */
    public void audioCome() {
        // Posted to the UI thread for the same reason, since the audio check timer calls this off
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fullAudio.setBackgroundResource(R.drawable.btn_audio_click);
            }
        });
    }
}
