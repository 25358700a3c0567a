package com.meltazo.ip116.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.fragment.FragmentDeviceListView;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    @Before
    public void reset() {
        FragmentDeviceListView.thisObj = null;
        Constant.SCROLLBOTTOM = false;
        Constant.DEVICE_COUNT = 0;
        FileUtils.saveCameraList(new LinkedList<Camera>());
    }

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void opensWithListAndMenu() {
        MainActivity main = open();
        View menu = main.findViewById(R.id.main_left_fragment);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.temp_view).getVisibility());
        main.findViewById(R.id.ivTitleBtnLeft).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(main.findViewById(R.id.in_devicelist).isSelected());
        main.showContent();
        assertEquals(View.GONE, menu.getVisibility());
    }
}
