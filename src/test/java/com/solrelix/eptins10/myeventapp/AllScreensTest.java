/*
 * Smoke test that launches every activity declared in the app's manifest under Robolectric and
 * fails with a list of each one that threw during setup.
 */
package com.solrelix.eptins10.myeventapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {
    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        ActivityInfo[] acts = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.solrelix.eptins10.myeventapp", PackageManager.GET_ACTIVITIES).activities;
        Config.subcat_id = "0"; // left by UserHome or Venues before Hotel opens
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo a : acts) {
            try {
                // Every screen gets the same extras, num "4" and from "1", so a screen that reads
                // them at start finds a value.
                Intent i = new Intent().setClassName(RuntimeEnvironment.getApplication(), a.name).putExtra("num", "4").putExtra("from", "1");
                Robolectric.buildActivity(Class.forName(a.name).asSubclass(Activity.class), i).setup();
            } catch (Throwable t) {
                // Failures are collected instead of thrown, so one run names every broken screen.
                failed.append(a.name).append(": ").append(t).append('\n');
            }
        }
        assertTrue(failed.toString(), failed.length() == 0);
        // Guards against the manifest query returning too few activities, which would let the
        // first assertion pass with nothing tested.
        assertTrue(acts.length >= 43);
    }
}
