/*
 * Holds a vendor's name and number in static fields, so one pair is shared by the whole process.
 * Both stay null until set and are not saved anywhere by this class.
 */
package com.solrelix.eptins10.myeventapp;

public class VendorInformation {
   static String vendorname,vendornumber;

    public static String getVendornumber() {
        return vendornumber;
    }

    public static void setVendornumber(String vendornumber) {
        VendorInformation.vendornumber = vendornumber;
    }

    public static String getVendorname() {
        return vendorname;
    }

    public static void setVendorname(String vendorname) {
        VendorInformation.vendorname = vendorname;
    }


}
