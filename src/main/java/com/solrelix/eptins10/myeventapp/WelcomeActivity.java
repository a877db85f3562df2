/*
 * Entry screen with two choices: one button opens the user login, the other the vendor login. This
 * activity is not finished, so it stays on the back stack behind either.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    public void goUser(View v) {
        Intent in = new Intent(this, UserLogin.class);
        startActivity(in);
    }

    public void goVendor(View v) {
        Intent in = new Intent(this, VenderLogin.class);
        startActivity(in);
    }
}
