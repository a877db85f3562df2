/*
 * Vendor home screen. onCreate loads the saved vendor number into Config.vendornumber, and three
 * buttons open the posting, listing and query screens.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Reads the "number" preference from the default shared preferences; Config.vendornumber
        // becomes null when none was saved.
        Config.vendornumber = PreferenceManager.getDefaultSharedPreferences(this).getString("number", null);
    }

    public void goPost(View v) {
        Intent in = new Intent(this, VendorPosting.class);
        startActivity(in);
    }

    public void goListings(View v) {
        Intent in = new Intent(this, Vendorvewall.class);
        startActivity(in);
    }

    public void goQueries(View v) {
        Intent in = new Intent(this, VendorQuery.class);
        startActivity(in);
    }
}
