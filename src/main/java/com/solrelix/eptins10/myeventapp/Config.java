/*
 * Holds the app's shared state as public static fields: server base URLs, the signed-in user's
 * details, the vendor being viewed or edited, result lists and several string-to-string maps.
 * Screens read and write these fields directly, so the values are shared by every activity and
 * last only as long as the process. Anything a screen needs from an earlier one must be set here
 * before that screen reads it. It also owns the single Volley request queue that the network calls
 * go through.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

public class Config
{
    public static HashMap <String, String> userLocation = new HashMap<>();
    /**
     * Endpoint names such as discover.php are appended directly, so this base must end with a
     * slash.
     */
    public static final String URL = "https://appserver.example/";
    /**
     * Image names sent by the server are appended to this base, so it also ends with a slash.
     */
    public static final String ImageUrl="http://appserver.example/images/";
    /**
     * Declared without an initial list, so it stays null until some code assigns it.
     */
    public static ArrayList<Bitmap> listBitmapImages;
    public static String username;
    public static String usernumber;
    public static String vendorabout;
    public static String vendorListId;
    public static String vendorcontactperson;
    public static String vendorphone;
    public static ArrayList <String> vendorImages= new ArrayList<>();
    /**
     * These vendor fields start as the four-letter text "null", not a Java null, so a check for an
     * unset value must compare against that string.
     */
    public static String vendorlocaton ="null";
    public static String vendoremail="null";
    public static String vendorname;
    public static String vendorwebsite="null";
    public static String vendornumber;
    public static String vendorprice;
    public static String vendorcatergory;
    public static String vendorcity;
    public static String vendorsubcategory;
    public static String vendorstarrating="6";
    public static String vendorlocationlat="26.922070";
    /**
     * Coordinates are kept as decimal strings, so code that uses them as numbers must parse them.
     */
    public static String vendorlng="75.778885";
    public static String vendorCategoryName;
    public static String vendorlisting;
    public static String vendorlocationID;

    /**
     * Parallel lists meant to be read together by index, one entry per item in each.
     */
    public static ArrayList<String> listImages = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listprice = new ArrayList<>();
    public static ArrayList<String> listRating = new ArrayList<>();
    public static ArrayList<String> listCity = new ArrayList<>();
    public static String userlocation;
    public static String userLoc;
    public static String latlong;
    public static String higer;
    public static String lower;
    public static String userImagepath = "null";


    public static String token ="";
    /**
     * Starts as an empty list, so adding to it never needs a null check.
     */
    public static ArrayList<String> f_id = new ArrayList<>();

    public static String userLocatioId;
    public static String vendor;
    public static HashMap<String,String> vendorCategoryId=new HashMap<String,String>();
    public static HashMap<String,String> vendorSubCategoryId = new HashMap<String,String>();
    public static HashMap<String,String> vendorCity=new HashMap <>();
    public static HashMap <String, String> vendorLocation = new HashMap<>();
    public static HashMap<String,String> vendorFaclityId = new HashMap<>();

    public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
    public static final String RateApp = "https://play.google.com/store/apps/details?id=com.solrelix.eptins10.myeventapp&hl=en";
    public static HashMap <String, String> listImagesId = new HashMap<>();
    public static String cat_id;
    public static String vList_id;
    public static String subcat_id;
    public static String subcategoryname;
    public static String list_id;
    public static ArrayList <String> vendortag = new ArrayList<>();
    public static HashMap <String, String> listHashMap = new HashMap<>();
    public static HashMap<String , String> Cat_subcategoryID = new HashMap<String, String>();
    /**
     * Created lazily by requestQueue(Context) and null until the first call.
     */
    private static RequestQueue requestQueue;

    /** The app's one Volley queue: its dispatcher threads start once, not on every request. */
    public static RequestQueue requestQueue(Context context) {
        // Built from the application context, so the shared queue holds no activity even though it
        // outlives every screen; later calls return the same instance.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }
}
