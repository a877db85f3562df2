/*
 * Shows the splash layout for three seconds, then opens WelcomeActivity from a background timer
 * thread.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Thread timerThread = new Thread() {
            public void run() {
                try {
                    // Sleeping here keeps the UI thread free, and the finally block launches
                    // WelcomeActivity even if the sleep is interrupted.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent intent = new Intent(Splash.this, WelcomeActivity.class);
                    // If the user has already left, onPause has finished this activity, and no
                    // launch happens.
                    if (!isFinishing()) startActivity(intent);
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause removes the splash from the back stack once the next screen covers
        // it.
        finish();
    }
}
