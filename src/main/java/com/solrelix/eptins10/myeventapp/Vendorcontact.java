/*
 * Reuses PostListingHotel and hides its rating view once the parent's layout exists.
 */
package com.solrelix.eptins10.myeventapp;

import android.os.Bundle;
import android.view.View;

// PostListingHotel without the star rating: "6" stands for no rating.
public class Vendorcontact extends PostListingHotel {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ratting.setVisibility(View.GONE);
    }

    @Override
    public void goMap(View v) {
        super.goMap(v);
        // Set after super.goMap, so this value replaces any rating the parent stored.
        Config.vendorstarrating = "6";
    }
}
