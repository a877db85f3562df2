package com.solrelix.eptins10.myeventapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test public void splash() {
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        try { Thread.sleep(3500); } catch (InterruptedException e) { }
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(WelcomeActivity.class.getName(), i.getComponent().getClassName());
    }
}
