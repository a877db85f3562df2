/*
 * Holds the app's custom messaging permission name as a constant, reachable as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.solrelix.eptins10.myeventapp;

public final class Manifest {
    public static final class permission {
        /**
         * Permission used for registering to receive messages from the Google Cloud Messaging service.
         */
        public static final String C2D_MESSAGE="com.solrelix.eptins10.myeventapp.permission.C2D_MESSAGE";
    }
}
