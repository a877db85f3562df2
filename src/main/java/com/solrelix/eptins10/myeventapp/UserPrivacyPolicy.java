/*
 * Shows a static privacy-policy layout, with an Up arrow in the action bar that closes the screen.
 */
package com.solrelix.eptins10.myeventapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class UserPrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy_policy);

        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * android.R.id.home is the id of the action bar's Up arrow. Finishing returns to whichever
     * screen opened this one; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar button clicks
        switch (item.getItemId()) {
            case android.R.id.home:
              finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
