/*
 * Adds cameras through the AddOne screen on top of the setup of AddTestBase. One test follows a
 * valid add from the main screen back to the list, checking the saved camera, its connection and
 * the scroll to its page. The other checks each refusal toast and that nothing is saved.
 */
package com.meltazo.ip116.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.AddOne;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddOneTest extends AddTestBase {

    @Test
    public void cameraAddedByHandIsSavedShownAsNewPageAndConnected() throws Exception {
        // One camera is saved first, so the new one lands at index 1 and needs a second page.
        save(OFFLINE, "123456");
        MainActivity m = startMain();
        m.findViewById(R.id.lay_add_new).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(AddOne.class.getName(), open.getComponent().getClassName());
        assertEquals(R.anim.slide_in_from_down, shadowOf(m).getPendingTransitionEnterAnimationResourceId());
        AddOne screen = Robolectric.buildActivity(AddOne.class, open).setup().get();
        // AddOne covers the main screen, so main is stopped while it is in front.
        leave();
        add(screen, ONLINE, "123456", "Porch");
        assertTrue(screen.isFinishing());
        // The list updates only after main comes back to the front.
        comeBack();

        final Camera added = FileUtils.getCameraList().get(1);
        assertEquals(ONLINE, added.getDeviceId());
        assertEquals("123456", added.getDevicePassword());
        assertEquals("Porch", added.getDeviceName());
        // ONLINE is the one id the camera file answers for, so its session id becomes non-negative
        // once connected.
        waitFor(() -> added.getSessionId() >= 0 && pages() == 2);
        assertOnPage(1);
    }

    @Test
    public void wrongLengthsAndSavedIdShowTheirTextAndAddNothing() {
        save(ONLINE, "123456");
        AddOne screen = Robolectric.buildActivity(AddOne.class).setup().get();
        // 19 characters, one short of the 20 of ONLINE.
        add(screen, ONLINE.substring(1), "123456", "a");
        assertEquals(screen.getString(R.string.error_uid), ShadowToast.getTextOfLatestToast());
        // A 5-digit password, one short of the 6 the other cases use, is refused.
        add(screen, OFFLINE, "12345", "b");
        assertEquals(screen.getString(R.string.pass_length), ShadowToast.getTextOfLatestToast());
        // ONLINE is already saved, so adding it again fails even with another password.
        add(screen, ONLINE, "654321", "c");
        assertEquals(screen.getString(R.string.add_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(1, FileUtils.getCameraList().size());
        // A refused add leaves the screen open, the list at one camera and the success flag unset.
        assertFalse(Constant.ADD_NEW_DEVICE_SUCCESS);
    }
}
