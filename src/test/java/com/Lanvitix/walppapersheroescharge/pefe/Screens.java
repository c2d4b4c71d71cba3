/*
 * Test-side driver for screen flow. launch finds the launcher intent, open builds and starts the
 * activity an intent names, and next follows whatever the previous screen started, so tests move
 * through the app as taps would. Every step idles the main looper, and waitFor keeps idling while
 * background work finishes.
 */
package com.Lanvitix.walppapersheroescharge.pefe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: start screens as the app starts them, wait for background work, read texts. */
public class Screens {
    /** The activity the manifest names as launcher, started and shown. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** Starts the activity of an intent that the app itself started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name its component, or getComponent() returns null here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the window visible, so views are laid
        // out before idling.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent that the activity started last, as the next screen to open. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity also removes the intent, so each started screen is followed only
        // once.
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static void idle() {
        // Runs everything already posted to the main looper, such as AsyncTask results and view
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            // The condition is checked before the deadline, so a success on the last pass still
            // counts.
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeps between passes so that worker threads get time to post their results.
            Thread.sleep(20);
        }
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
