/*
 * Category grid adapter for venues that passes the one image list both as the images and as the
 * icons.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.Activity;

import java.util.ArrayList;

public class AdapterVenue extends AdapterCategories {

    public AdapterVenue(Activity activity, ArrayList<String> images, ArrayList<String> names) {
        super(activity, images, images, names);
    }
}
