package com.demo.ChuangGo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.meltazo.ip116.Meltazo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/** Walks the alarm-host screens as a user does, from the accounts list the splash opens. */
class Flow {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens started since the last call, oldest first. */
    static List<Intent> started() {
        List<Intent> list = new ArrayList<Intent>();
        Intent i;
        while ((i = shadowOf(Meltazo.getInstance()).getNextStartedActivity()) != null) {
            list.add(i);
        }
        Collections.reverse(list);
        return list;
    }

    /** The one screen just started, checked to be of this class. */
    static Intent startedOne(Class<?> cls) {
        idle();
        List<Intent> list = started();
        assertEquals(1, list.size());
        assertEquals(cls.getName(), list.get(0).getComponent().getClassName());
        return list.get(0);
    }

    /** Opens the one screen just started, checking its class. */
    static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        return Robolectric.buildActivity(cls, startedOne(cls)).setup();
    }

    static <T extends Activity> T next(Class<T> cls) {
        return open(cls).get();
    }

    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static ShowEdit start() {
        return Robolectric.buildActivity(ShowEdit.class, new Intent().putExtra("kai", "t")).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Adds an account through EditAccount and returns the accounts list it opens again. */
    static ShowEdit addAccount(ShowEdit list, String name, String number) {
        click(list, R.id.addhost);
        EditAccount edit = next(EditAccount.class);
        type(edit, R.id.enterhost1, name);
        type(edit, R.id.enterhostno, number);
        click(edit, R.id.done);
        return next(ShowEdit.class);
    }

    static void tapRow(ShowEdit list, int position) {
        idle();
        ListView rows = (ListView) list.findViewById(R.id.menuselect);
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    /** Adds the account "Home" with number 5550100 and opens its settings from the list. */
    static SheZhi settings() {
        ShowEdit list = addAccount(start(), "Home", "5550100");
        tapRow(list, 0);
        return next(SheZhi.class);
    }

    /** Checks that exactly these SMS bodies were opened to 5550100 since the last look, in order. */
    static void assertSms(String... bodies) {
        idle();
        assertSms(started(), bodies);
    }

    static void assertSms(List<Intent> list, String... bodies) {
        assertEquals(bodies.length, list.size());
        for (int i = 0; i < bodies.length; i++) {
            assertEquals(Intent.ACTION_SENDTO, list.get(i).getAction());
            assertEquals("smsto:5550100", list.get(i).getDataString());
            assertEquals(bodies[i], list.get(i).getStringExtra("sms_body"));
        }
    }

    /**
     * Stops the screen's 30-s timer and, in its place, sends the timer's message (what) to the
     * screen's handler until count SMS in all were opened, count times at most; returns them.
     */
    static List<Intent> ticks(Activity a, int what, int count, List<Intent> sms) throws Exception {
        ((Timer) field(a, "timer")).cancel();
        Thread.sleep(200);
        idle();
        sms.addAll(started());
        for (int n = 0; sms.size() < count && n < count; n++) {
            ((Handler) field(a, "handler")).sendEmptyMessage(what);
            idle();
            sms.addAll(started());
        }
        return sms;
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0));
    }

    /** Drags the view by dy pixels (negative is up) in four moves. */
    static void drag(View v, float dy) {
        float y = v.getHeight() / 2f;
        touch(v, MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= 4; i++) {
            touch(v, MotionEvent.ACTION_MOVE, y + dy * i / 4);
        }
        touch(v, MotionEvent.ACTION_UP, y + dy);
    }
}
