/*
 * A single Robolectric test follows the real launch path. It finds the launcher activity through
 * the package manager and waits for that activity to finish. It then builds the activity it
 * started and flushes the main looper. Only after that does it read the view tree and any open
 * dialog and draw the decor view into a bitmap.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's launcher activity,
 * then, once it has finished, the screen it opened. Prints the texts that screen shows and writes
 * a PNG of it to target/. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) needs at least one launcher activity in the manifest; with none it throws
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity first = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Polls every 100 ms with no limit; the loop only ends once the launcher activity has
        // called finish.
        while (!first.isFinishing()) {
            Thread.sleep(100);
        }
        // The most recent start this activity's shadow recorded; if nothing was started this is
        // null and getComponent below throws.
        Intent next = shadowOf(first).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs the tasks still pending on the paused main looper after setup, so posted layout and
        // text changes are in place before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The last dialog shown in this run, which may belong to either activity, so it is printed
        // only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        File png = new File("target", "start.png");
        // createBitmap throws if the decor view's width or height is 0, so the window must have
        // been laid out with a size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's native graphics mode is what lets draw put real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, so text inside invisible containers is
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; EditText is a TextView, so typed input is printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
