/*
 * Drives the passcode screens through the shared Flow helpers. The lock row of ShowEdit opens
 * PassChooseActivity, and its switch opens PassActivity to set or remove a PIN. A stored PIN makes
 * ShowEdit and EditAccount open Pass1Activity at start and on return. The PIN itself is read and
 * written through UnitSuo.getJizhumima and setJizhumima, and each test begins with UnitSuo.account
 * cleared.
 */
package com.demo.ChuangGo;

import static com.demo.ChuangGo.Flow.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.app.R;
import com.demo.ChuangGo.unit.UnitSuo;
import com.meltazo.ip116.screenLock.CGF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The passcode lock: PassChooseActivity, PassActivity and Pass1Activity. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    /**
     * Key ids indexed by digit, so DIGITS[7] is the key for 7.
     */
    private static final int[] DIGITS = { R.id.passNum0, R.id.passNum1, R.id.passNum2, R.id.passNum3, R.id.passNum4,
            R.id.passNum5, R.id.passNum6, R.id.passNum7, R.id.passNum8, R.id.passNum9 };

    @Before
    public void setUp() {
        // Static fields outlive a test in the same JVM, so they are set back before each one.
        UnitSuo.account = null;
        CGF.setSaveData("privacy", "1");
    }

    /** Taps the keys: a digit, or "x" for the delete key. */
    private static void keys(Activity pad, String keys) {
        // Keys must hold only 0 to 9 and x: '7' - '0' is 7 and picks DIGITS[7], while any other
        // character gives an index outside the array and throws. For example, "12x3" taps 1, 2,
        // delete, 3.
        for (char c : keys.toCharArray()) {
            click(pad, c == 'x' ? R.id.passdelete : DIGITS[c - '0']);
        }
    }

    private static PassChooseActivity chooser(ShowEdit list) {
        click(list, R.id.passcode);
        return next(PassChooseActivity.class);
    }

    private static void storePin() {
        // The PIN goes straight into storage, so a test starts with the lock on without typing it
        // twice.
        UnitSuo.setJizhumima(RuntimeEnvironment.getApplication(), "1234");
    }

    @Test
    public void chooserShowsTheLockStateAndOpensSetting() {
        PassChooseActivity chooser = chooser(start());
        assertEquals("The passcode lock is off.", text(chooser, R.id.passchoose_state));
        click(chooser, R.id.passchoose_switch);
        ActivityController<PassActivity> pad = open(PassActivity.class);
        // With no PIN stored, the switch asks PassActivity for "ON".
        assertEquals("ON", pad.get().getIntent().getStringExtra("choose"));
        // Cancel leads from the pad back to the chooser.
        click(pad.get(), R.id.passCancel);
        chooser = next(PassChooseActivity.class);
        click(chooser, R.id.passchoose_switch);
        // The back key does the same, and back from the chooser returns to the list.
        back(next(PassActivity.class));
        back(next(PassChooseActivity.class));
        next(ShowEdit.class);
    }

    @Test
    public void settingAPinAsksForItTwice() {
        PassChooseActivity chooser = chooser(start());
        click(chooser, R.id.passchoose_switch);
        PassActivity pad = next(PassActivity.class);
        keys(pad, "1234");
        // After the first four digits the pad asks for the repeat instead of storing.
        assertEquals("Enter the passcode again", text(pad, R.id.passTishi));
        keys(pad, "1243");
        assertEquals("The passcodes do not match", text(pad, R.id.passTishi));
        assertNull(UnitSuo.getJizhumima(pad));
        // The mismatch keeps the pad waiting for the repeat. Here 1, 2, 9, delete, 3, 4 leaves
        // 1234, which matches and is stored.
        keys(pad, "129x34");
        assertEquals("1234", UnitSuo.getJizhumima(pad));
        chooser = next(PassChooseActivity.class);
        assertEquals("The passcode lock is on.", text(chooser, R.id.passchoose_state));
        click(chooser, R.id.passchoose_switch);
        // With a PIN stored, the same switch asks PassActivity for "OFF" instead.
        assertEquals("OFF", startedOne(PassActivity.class).getStringExtra("choose"));
    }

    @Test
    public void removingThePinNeedsTheStoredOne() {
        storePin();
        ShowEdit list = Robolectric.buildActivity(ShowEdit.class).setup().get();
        click(chooser(list), R.id.passchoose_switch);
        PassActivity pad = next(PassActivity.class);
        keys(pad, "4321");
        // A wrong PIN on removal keeps the stored one.
        assertEquals("The passcodes do not match", text(pad, R.id.passTishi));
        assertEquals("1234", UnitSuo.getJizhumima(pad));
        keys(pad, "1234");
        // Only the stored PIN clears it, and the chooser that follows shows the lock off.
        assertNull(UnitSuo.getJizhumima(pad));
        assertEquals("The passcode lock is off.", text(next(PassChooseActivity.class), R.id.passchoose_state));
    }

    @Test
    public void lockAsksForThePinAtStartAndOnReturn() throws Exception {
        storePin();
        ShowEdit list = start();
        // With a PIN stored, ShowEdit finishes at start and hands over to Pass1Activity, naming
        // itself in "choose".
        assertTrue(list.isFinishing());
        Pass1Activity lock = next(Pass1Activity.class);
        assertEquals("ShowEdit", lock.getIntent().getStringExtra("choose"));
        keys(lock, "9999");
        assertEquals("The passcodes do not match", text(lock, R.id.passTishi));
        // The lock empties its digit fields some time after a wrong entry. The loop waits up to
        // five real seconds, sleeping 50 ms and running the main looper each turn, so a slow clear
        // fails the asserts below rather than hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!text(lock, R.id.passText4).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("", text(lock, R.id.passText1));
        assertEquals("", text(lock, R.id.passText4));
        // The right PIN closes the lock, and a new ShowEdit is opened in its place.
        keys(lock, "1234");
        assertTrue(lock.isFinishing());
        ActivityController<ShowEdit> back = open(ShowEdit.class);

        // Going to the back and returning asks for the PIN again. EditAccount, reached through the
        // addhost button, does the same and names itself.
        back.pause().stop().restart();
        assertEquals("ShowEdit", startedOne(Pass1Activity.class).getStringExtra("choose"));
        click(Robolectric.buildActivity(ShowEdit.class).setup().get(), R.id.addhost);
        open(EditAccount.class).pause().stop().restart();
        assertEquals("EditAccount", startedOne(Pass1Activity.class).getStringExtra("choose"));
    }
}
