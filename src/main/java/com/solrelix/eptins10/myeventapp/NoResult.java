/*
 * Shows the empty-result screen. Both the home button and the back key open UserHome and finish
 * this activity, so it does not stay in the back stack.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class NoResult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_result);
    }

    public void goHome(View v) {
        Intent i = new Intent(NoResult.this, UserHome.class);
        startActivity(i);
        finish();
    }

    /**
     * The default back handling closes this screen first, and UserHome is then started so that
     * back lands on home.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(this,UserHome.class);
        startActivity(in);
        finish();

    }

    }
