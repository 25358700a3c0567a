/*
 * Starts the splash MainActivity and checks that, once its own thread has run, it finishes and
 * starts ShowEdit with "kai" set to "t".
 */
package com.demo.ChuangGo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensShowEditAfterItsThreadAndFinishes() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity splash = controller.get();
        long end = System.currentTimeMillis() + 10000;
        // The splash finishes from another thread, so the test polls real time for up to ten
        // seconds in 100 ms steps.
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // Runs work posted to the main thread, such as the start of the next screen, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ShowEdit.class.getName(), next.getComponent().getClassName());
        assertEquals("t", next.getStringExtra("kai"));
    }
}
