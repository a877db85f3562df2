/*
 * Displays the rate-us layout; all of its content and behaviour come from that layout resource.
 */
package com.solrelix.eptins10.myeventapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RateUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
    }
}
