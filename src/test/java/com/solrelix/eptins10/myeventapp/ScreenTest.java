/*
 * Gives the screen tests their shared steps: building an activity with string extras, clicking
 * views found by id, label or list position, and reading back texts, toasts and the next started
 * screen. Each click drains the main looper with idle(). until() polls a condition under a 20 s
 * wall-clock limit, and each round advances the Robolectric main looper 50 ms and sleeps 20 ms of
 * real time so replies from other threads can land. next() and nextScreen() take the started
 * intent off the shadow's queue, so each started screen is read once, and follow() then builds the
 * screen that intent names.
 */
package com.solrelix.eptins10.myeventapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the job tests: open a screen, click, wait for the stand-in server's reply. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    static void until(BooleanSupplier done) {
        // The 20000 ms deadline is real time; the looper's own clock runs separately and gains 50
        // ms each round.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives other threads time to post their replies; an interrupt ends the
            // wait as a test failure.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key, value pairs, so open(X.class, "a", "1") puts extra a = "1"; the loop
        // reads k + 1, so an odd count throws.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Waits for the screen that the activity starts next and returns its intent. */
    static Intent next(Activity a) {
        // A one-element array holds the intent because the lambda cannot assign a local variable.
        Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Opens the screen that the intent names, as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent i) throws ClassNotFoundException {
        // The cast is unchecked, so the caller's variable type must match the named class or the
        // assignment throws ClassCastException.
        Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String nextScreen(Activity a) {
        // The greedy pattern strips everything up to the last dot, so ".Home" and "a.b.Home" both
        // give "Home".
        return next(a).getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    static void clickItem(AdapterView<?> list, int position) {
        // The clicked view is a fresh row built by the adapter, and the position doubles as the
        // row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static String toastAfter(Runnable action) {
        // Resetting first keeps an earlier toast from being taken as this action's reply.
        ShadowToast.reset();
        action.run();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A mobile number no earlier run has used. */
    static String fresh() {
        // Ten digits starting with 9: a nanoTime of 123456789012 leaves 456789012 and gives
        // "9456789012".
        return "9" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text (a button bound by android:onClick, or a drawer item). */
    static void tap(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The loop above climbs from the matching label to the nearest ancestor with a click
        // listener, such as the row around a drawer item's title.
        v.performClick();
        idle();
    }

    static void tap(Activity a, String label) {
        tap(a.getWindow().getDecorView(), label);
    }

    static View find(View v, String label) {
        // EditTexts are skipped so that typed input equal to the label is not clicked; the match
        // is exact and depth first, and the first child in order wins.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().equals(label)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    static View v(Object on, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View.
        return on instanceof Activity ? ((Activity) on).findViewById(id)
                : on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((View) on).findViewById(id);
    }

    /** Sets texts: id, text, id, text... on an activity, dialog or view. */
    static void fill(Object on, Object... kv) {
        // Each key must be an Integer id and each value a String, or the casts fail.
        for (int k = 0; k < kv.length; k += 2) ((TextView) v(on, (Integer) kv[k])).setText((String) kv[k + 1]);
    }

    /** The text of a view of an activity, dialog or view; "" while no such text view is shown. */
    static String text(Object on, int id) {
        View t = v(on, id);
        // A missing view, or one that is not a TextView, reads as "", so polling before a row or
        // dialog is built does not throw.
        return t instanceof TextView ? ((TextView) t).getText().toString() : "";
    }
}
