/*
 * Checks SheZhi and the five settings screens behind its rows, each working on the account "Home":
 * what a button or wheel stores through DBhelp, and what text messages it sends as checked by
 * assertSms. The stored language decides the wording and the limits. The default YuYan "1" gives
 * English texts in one message, while "86" gives Chinese texts with a ten-character zone limit.
 * "7" and "49" make Zone and TimeVol send their texts one at a time and leave a dialog showing.
 * Screens are reached through row, which taps a row and takes the screen it started.
 */
package com.demo.ChuangGo;

import static com.demo.ChuangGo.Flow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.app.R;
import com.demo.ChuangGo.unit.UnitSuo;
import com.meltazo.ip116.screenLock.CGF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** SheZhi and the settings screens it opens, on the account "Home" (5550100). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        // Static state is cleared so each test starts with no account loaded.
        UnitSuo.account = null;
        CGF.setSaveData("privacy", "1");
    }

    /**
     * Taps the row with the given id and returns the screen it opened, typed as cls.
     */
    private static <T extends Activity> T row(SheZhi settings, int id, Class<T> cls) {
        click(settings, id);
        return next(cls);
    }

    @Test
    public void settingsArmDisarmListenAndOpenRows() {
        SheZhi settings = settings();
        DBhelp db = new DBhelp(settings);
        // The stored defaults for Home before any change: YuYan "1" and English zone names.
        assertEquals("1", db.YuYan("Home"));
        assertEquals("Zone 1 alarm", db.ZONE1("Home"));
        assertEquals("Zone 4 alarm", db.ZONE4("Home"));
        click(settings, R.id.arm);
        // Arm sends "1" at once.
        assertSms("1");
        click(settings, R.id.titleImagebutton);
        ShowEdit list = next(ShowEdit.class);
        // Leaving to the list and tapping the first row reopens SheZhi. Its arm and disarm
        // backgrounds now show the armed state read back at creation.
        tapRow(list, 0);
        settings = next(SheZhi.class);
        assertEquals(R.drawable.btn_shefang_h, background(settings, R.id.arm));
        assertEquals(R.drawable.btn_chefang_q, background(settings, R.id.disarm));
        click(settings, R.id.disarm);
        assertSms("0");
        // Disarm sends "0" and swaps the two backgrounds on the open screen, without a reopen.
        assertEquals(R.drawable.btn_shefang_q, background(settings, R.id.arm));
        assertEquals(R.drawable.btn_chefang_h, background(settings, R.id.disarm));
        View listen = settings.findViewById(R.id.monitor);
        // Listen reacts to touch: the press only swaps to the pressed image and sends nothing, and
        // the "2" goes out on release.
        touch(listen, MotionEvent.ACTION_DOWN, 1);
        assertEquals(R.drawable.btn_jianting_h, background(settings, R.id.monitor));
        assertSms();
        touch(listen, MotionEvent.ACTION_UP, 1);
        assertEquals(R.drawable.btn_jianting_q, background(settings, R.id.monitor));
        assertSms("2");

        // rows and screens are parallel arrays, so rows[3] (linearBaojing) must open screens[3]
        // (DelayTime). Each started screen gets "account" set to Home.
        int[] rows = { R.id.linearXiugai, R.id.linearCunchu, R.id.linearGenggai, R.id.linearBaojing, R.id.linearjingHao };
        Class<?>[] screens = { Lauguage.class, SaveNunber.class, Zone.class, DelayTime.class, TimeVol.class };
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals("Home", startedOne(screens[i]).getStringExtra("account"));
        }
        // Back from SheZhi returns to the list.
        back(settings);
        next(ShowEdit.class);
    }

    @Test
    public void languagePickIsStoredAndSent() {
        SheZhi settings = settings();
        Lauguage language = row(settings, R.id.linearXiugai, Lauguage.class);
        // The marks are set by posted work, so the looper runs before they are read.
        idle();
        assertEquals(View.VISIBLE, language.findViewById(R.id.eng).getVisibility());
        assertEquals(View.INVISIBLE, language.findViewById(R.id.chi).getVisibility());
        click(language, R.id.done);
        // English is preselected, so done sends "0001" and leaves the English zone names.
        assertSms("0001");
        DBhelp db = new DBhelp(language);
        assertEquals("Zone 1 alarm", db.ZONE1("Home"));
        View chinese = language.findViewById(R.id.lauguageChinese);
        // A full press and release on the Chinese row moves the mark.
        touch(chinese, MotionEvent.ACTION_DOWN, 1);
        touch(chinese, MotionEvent.ACTION_UP, 1);
        idle();
        assertEquals(View.VISIBLE, language.findViewById(R.id.chi).getVisibility());
        assertEquals(View.INVISIBLE, language.findViewById(R.id.eng).getVisibility());
        click(language, R.id.done);
        assertSms("0086");
        assertEquals("86", db.YuYan("Home"));
        // Done stores "86" and empties ZONE1 at once. The Chinese default names are written only
        // when SheZhi is shown again after cancel, as the last assert shows.
        assertEquals("", db.ZONE1("Home"));
        click(language, R.id.cancel);
        next(SheZhi.class);
        assertEquals("防区1报警", db.ZONE1("Home"));
    }

    @Test
    public void phoneNumbersAreStoredAndSent() {
        SheZhi settings = settings();
        SaveNunber numbers = row(settings, R.id.linearCunchu, SaveNunber.class);
        int[] fields = { R.id.phone1, R.id.phone2, R.id.phone3, R.id.phone4, R.id.phone5 };
        for (int i = 0; i < 5; i++) {
            // i runs 0 to 4, giving 5550001 to 5550005. The third field gets 5550003, which find3
            // returns below.
            type(numbers, fields[i], "555000" + (i + 1));
        }
        click(numbers, R.id.done);
        // All five numbers go in one text, each as index, dot and number, joined by a space and CR
        // LF.
        assertSms("TEL: \r\n1.5550001 \r\n2.5550002 \r\n3.5550003 \r\n4.5550004 \r\n5.5550005");
        assertEquals("5550003", new DBhelp(numbers).find3("Home"));
        click(numbers, R.id.cancel);
        numbers = row(next(SheZhi.class), R.id.linearCunchu, SaveNunber.class);
        // Reopening from SheZhi fills the fields from the store.
        assertEquals("5550005", text(numbers, R.id.phone5));
    }

    @Test
    public void zoneNamesAreStoredAndSentInOneMessage() {
        Zone zone = row(settings(), R.id.linearGenggai, Zone.class);
        // The Zone fields start from the stored names.
        assertEquals("Zone 1 alarm", text(zone, R.id.zone1));
        type(zone, R.id.zone2, "Back door");
        click(zone, R.id.done);
        // Only zone2 changed, but the message lists all four names in zone order.
        assertSms("Zone information:\r\n1.Zone 1 alarm\r\n2.Back door\r\n3.Zone 3 alarm\r\n4.Zone 4 alarm");
        assertEquals("Back door", new DBhelp(zone).ZONE2("Home"));
    }

    @Test
    public void zoneNamesOverTheLimitAreRefused() {
        Zone zone = row(settings(), R.id.linearGenggai, Zone.class);
        DBhelp db = new DBhelp(zone);
        // 36 characters is six over the English limit of 30. The toast shows, no text goes out and
        // ZONE3 stays unchanged.
        type(zone, R.id.zone3, "Garage door at the back of the house");
        click(zone, R.id.done);
        assertEquals("Zone information more than 30 characters, please correct.", ShadowToast.getTextOfLatestToast());
        assertSms();
        assertEquals("Zone 3 alarm", db.ZONE3("Home"));

        // The language is changed under the open screen. Done reads it, so the Chinese limit and
        // wording apply below.
        db.YuYan("86", "Home");
        type(zone, R.id.zone1, "前门");
        type(zone, R.id.zone2, "后门");
        type(zone, R.id.zone4, "窗户");
        // Eleven characters is one over the Chinese limit of ten, so zone3 is refused with the
        // Chinese toast.
        type(zone, R.id.zone3, "车库后门左边窗户和门口");
        click(zone, R.id.done);
        assertEquals("防区信息超过10个字,请更正.", ShadowToast.getTextOfLatestToast());
        assertSms();
        // Ten characters is within the limit. All four names go out in zone order, though they
        // were typed as 1, 2, 4, 3.
        type(zone, R.id.zone3, "车库后门左边窗户和门");
        click(zone, R.id.done);
        assertSms("防区信息:\r\n1.前门\r\n2.后门\r\n3.车库后门左边窗户和门\r\n4.窗户");
        assertEquals("车库后门左边窗户和门", db.ZONE3("Home"));
    }

    @Test
    public void zoneNamesInOtherLanguagesGoOneByOneWithPrefixes() throws Exception {
        SheZhi settings = settings();
        DBhelp db = new DBhelp(settings);
        // With "7" stored before Zone opens, done sends a separate prefixed text per zone instead
        // of one list.
        db.YuYan("7", "Home");
        Zone zone = row(settings, R.id.linearGenggai, Zone.class);
        type(zone, R.id.zone1, "Дверь");
        click(zone, R.id.done);
        // The texts arrive over time. After this first ticks call the store still holds the old
        // ZONE1, so names are saved only after the later steps.
        List<Intent> sms = ticks(zone, 7, 3, new ArrayList<Intent>());
        assertEquals("Zone 1 alarm", db.ZONE1("Home"));
        // The screen's own handler, read from its handler field, then gets message 7 directly.
        // After the looper runs it, what it started joins the list, giving four texts in zone
        // order.
        ticks(zone, 7, 4, sms);
        ((Handler) field(zone, "handler")).sendEmptyMessage(7);
        idle();
        sms.addAll(started());
        assertSms(sms, "Зона 1: Дверь", "Зона 2: Zone 2 alarm", "Зона 3: Zone 3 alarm", "Зона 4: Zone 4 alarm");
        assertEquals("Дверь", db.ZONE1("Home"));
        // Done again sends all four again and saves them.
        type(zone, R.id.zone4, "Окно");
        click(zone, R.id.done);
        assertSms(ticks(zone, 7, 4, new ArrayList<Intent>()), "Зона 1: Дверь", "Зона 2: Zone 2 alarm",
                "Зона 3: Zone 3 alarm", "Зона 4: Окно");
        assertEquals("Окно", db.ZONE4("Home"));
        // The screen leaves a dialog showing after sending, and it is closed here.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void delayWheelValueIsStoredAndSent() {
        SheZhi settings = settings();
        DelayTime delay = row(settings, R.id.linearBaojing, DelayTime.class);
        // There are two spaces between the number and the unit, as the screen writes them.
        assertEquals("0  Seconds", text(delay, R.id.textviewdelay));
        // The wheel needs a layout pass before its height can size the drag.
        idle();
        WheelView wheel = (WheelView) delay.findViewById(R.id.second);
        // The wheel shows five rows, so dragging up by its whole height moves five items: 0 to 5.
        drag(wheel, -wheel.getHeight());
        assertEquals(5, wheel.getCurrentItem());
        assertEquals("5  Seconds", text(delay, R.id.textviewdelay));
        click(delay, R.id.done);
        assertSms("Alarm delay time(0-300sec):\r\n5");
        assertEquals("5", new DBhelp(delay).delay("Home"));
        click(delay, R.id.cancel);
        delay = row(next(SheZhi.class), R.id.linearBaojing, DelayTime.class);
        // Reopening sets the wheel from the stored "5".
        assertEquals(5, ((WheelView) delay.findViewById(R.id.second)).getCurrentItem());
        assertEquals("5  Seconds", text(delay, R.id.textviewdelay));
    }

    @Test
    public void wheelDragStopsAtItsEndsAndSettlesOnTheNearestRow() {
        DelayTime delay = row(settings(), R.id.linearBaojing, DelayTime.class);
        idle();
        WheelView wheel = (WheelView) delay.findViewById(R.id.second);
        // The wheel is five rows high, so this is one row.
        int rowHeight = wheel.getHeight() / 5;
        // Dragging down from item 0 would reach -3, but the wheel stops at the first item.
        drag(wheel, 3 * rowHeight);
        assertEquals(0, wheel.getCurrentItem());
        // 0.6 of a row settles on the nearest item, 1.
        drag(wheel, -0.6f * rowHeight);
        assertEquals("1  Seconds", text(delay, R.id.textviewdelay));
        // 0.4 of a row from item 1 settles back on 1 rather than 2.
        drag(wheel, -0.4f * rowHeight);
        assertEquals(1, wheel.getCurrentItem());
        wheel.setCurrentItem(298);
        assertEquals("298  Seconds", text(delay, R.id.textviewdelay));
        // 298 plus five rows would be 303, but the wheel stops at its last item, 300.
        drag(wheel, -5 * rowHeight);
        assertEquals("300  Seconds", text(delay, R.id.textviewdelay));
    }

    @Test
    public void sirenWheelsAreStoredAndSent() {
        SheZhi settings = settings();
        TimeVol siren = row(settings, R.id.linearjingHao, TimeVol.class);
        // Defaults before any drag: Medium and 5 minutes.
        assertEquals("Medium", text(siren, R.id.textview));
        assertEquals("5  Minutes", text(siren, R.id.textview1));
        idle();
        WheelView volume = (WheelView) siren.findViewById(R.id.vol);
        WheelView minutes = (WheelView) siren.findViewById(R.id.min);
        // One row up moves volume from Medium to High. A full height down would move minutes five
        // items back from 5 minutes, item 4, to -1, so it stops at item 0, 1 minute.
        drag(volume, -volume.getHeight() / 5);
        drag(minutes, minutes.getHeight());
        assertEquals("High", text(siren, R.id.textview));
        assertEquals("1  Minutes", text(siren, R.id.textview1));
        click(siren, R.id.done);
        // Both values go in one text: volume as its number, 3 for High, then the minutes.
        assertSms("Siren volume(0 Mute, 1 Low, 2 Medium, 3 High): \r\n3\r\nSiren ringing time(1-9min): \r\n1");
        click(siren, R.id.cancel);
        siren = row(next(SheZhi.class), R.id.linearjingHao, TimeVol.class);
        assertEquals("High", text(siren, R.id.textview));
        assertEquals(3, ((WheelView) siren.findViewById(R.id.vol)).getCurrentItem());
        // The minutes wheel starts at 1 minute, so item 0 is the stored 1 minute.
        assertEquals(0, ((WheelView) siren.findViewById(R.id.min)).getCurrentItem());
    }

    @Test
    public void sirenInOtherLanguagesGoesInTwoMessages() throws Exception {
        SheZhi settings = settings();
        DBhelp db = new DBhelp(settings);
        // "49" makes done send volume and ringing time as two texts.
        db.YuYan("49", "Home");
        TimeVol siren = row(settings, R.id.linearjingHao, TimeVol.class);
        click(siren, R.id.done);
        List<Intent> sms = ticks(siren, 49, 1, new ArrayList<Intent>());
        // After the first ticks call nothing is stored. Both values are written only once the
        // second text is out.
        assertNull(db.volunm("Home"));
        ticks(siren, 49, 2, sms);
        assertSms(sms, "Alarmlautstärke(0 lautlos, 1 niedrig, 2 mittel, 3 hoch)： \r\n2",
                "Dauer des Alarms(1 bis 9 min)： \r\n5");
        assertEquals("Medium", db.volunm("Home"));
        assertEquals("5", db.ring("Home"));
        // Done again sends both texts again.
        click(siren, R.id.done);
        assertSms(ticks(siren, 49, 2, new ArrayList<Intent>()), "Alarmlautstärke(0 lautlos, 1 niedrig, 2 mittel, 3 hoch)： \r\n2",
                "Dauer des Alarms(1 bis 9 min)： \r\n5");
        ShadowDialog.getLatestDialog().dismiss();
    }
}
