/*
 * Holds one picked image's storage path and whether it is selected.
 */
package com.solrelix.eptins10.myeventapp;

public class CustomGallery
{

    public String sdcardPath;
    public boolean isSeleted = false;
}
