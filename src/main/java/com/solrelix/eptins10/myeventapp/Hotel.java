/*
 * Shows the listings for the category and subcategory held in Config inside a navigation-drawer
 * screen. On creation it sends one of two listing POST requests, chosen by the "from" extra, and a
 * separate request for the user's name, mobile and photo shown in the drawer header. Every listing
 * response clears the parallel Config lists (names, cities, images, prices, ratings), refills them
 * in the same order, maps each name to its id, and then places a HotelListFragment in the frame
 * layout. The price dialog sends the query again with min and max bounds. If that response cannot
 * be parsed, it sets afterPriceFilter and reloads the unfiltered list, so the existing fragment is
 * replaced rather than stacked. The grid button switches between grid and list fragments.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import layout.HotelGridFragment;
import layout.HotelListFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hotel extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,HotelListFragment.OnFragmentInteractionListener,HotelGridFragment.OnFragmentInteractionListener {

    /**
     * Grid/list toggle button; goGrid swaps its icon on every tap.
     */
    ImageButton imageButton;
    /**
     * Activity reference for the dialog and for Picasso inside callbacks, where this would mean
     * the anonymous listener instead.
     */
    final Context context = this;
    /**
     * Blocking spinner shared by the listing requests: each request shows it and its response and
     * error paths hide it. It is not cancelable, so the screen waits for the server or for the
     * 50-second timeout.
     */
    ProgressDialog prgDialog;
    /**
     * Counts grid-button taps; an odd count means the grid fragment is showing.
     */
    int click = 0;
    FrameLayout layout;
    TextView txtName1,txtNumber;
    ImageView imageProfile;
    /**
     * Value of the "from" extra; "1" selects callList, and anything else selects callLocationList.
     */
    String to;
    /**
     * Blank view that is given the no_found drawable and added over the frame when a load cannot
     * be parsed; a parsed price-filter response clears its background again.
     */
    LinearLayout notFoundLayout;
    /**
     * Raw text from the price dialog, kept in fields because the price request's getParams reads
     * it later, when the request body is built; it is sent as typed, without numeric checks.
     */
    String lower,higher;
    EditText dgLower,dgHigher;
    Button dgButton;
    /**
     * 0 until a price-filter response fails to parse, then 1 for the rest of this activity's life,
     * which makes callList replace the fragment instead of adding one.
     */
    int afterPriceFilter;
    TextView txtName;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        txtName = (TextView) findViewById(R.id.listingName);
        getIntent().getStringExtra("subCategory");
        afterPriceFilter = 0;
        // A subcat_id of "0" makes the header show the category name instead of the subcategory
        // name.
        if(Config.subcat_id.equals("0")){

            txtName.setText(Config.vendorCategoryName);

        }
        else{

            txtName.setText(Config.subcategoryname);
        }
        layout = (FrameLayout) findViewById(R.id.frmlayout);
        to = getIntent().getStringExtra("from");
        // The intent must carry a "from" extra, since equals is called on it directly; "1" loads
        // by city and category, and any other value also filters by Config.userLoc.
        if(to.equals("1")) {
            callList();
        }
        else {
            callLocationList();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncing after the listener is set makes the toolbar icon match the drawer's current open
        // or closed state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header view 0 holds the name, number and photo views that callDetails fills once its
        // response arrives.
        View hView =  navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);
        txtName1 = (TextView) hView.findViewById(R.id.txtNameUser);
        txtNumber = (TextView) hView.findViewById(R.id.txtNumberUser);
        imageProfile = (ImageView) hView.findViewById(R.id.imgView);
        callDetails();
        imageButton = (ImageButton) findViewById(R.id.imgBtn);
        // Volley delivers responses on the main thread, which is still busy running onCreate, so
        // no callback can reach notFoundLayout or imageButton before these assignments.
        notFoundLayout = new LinearLayout(this);
    }
    /**
     * Builds a new title-less dialog on each call. Its submit button needs both bounds: lower
     * "500" with higher empty shows the vacant-fields toast and leaves the dialog open, while
     * "500" and "2000" hide it and start the filtered request.
     */
    public void goPriceRange(View view){
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // The window feature has to be requested before setContentView, or the dialog framework
        // rejects it.
        dialog.requestWindowFeature(window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.price_range);
        dgLower = (EditText) dialog.findViewById(R.id.etLower);
        dgHigher = (EditText) dialog.findViewById(R.id.etHigher);
        dgButton = (Button)  dialog.findViewById(R.id.btnSubmit);
        dgButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lower = dgLower.getText().toString();
                higher = dgHigher.getText().toString();
                if(lower.equals("") || higher.equals("")){
                    Toast.makeText(Hotel.this ,  "Fields Vaccant", Toast.LENGTH_LONG).show();
                }
                else {
                    dialog.hide();
                    goSubmitPriceRange();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the current city, category and subcategory plus the dialog bounds, and shows the
     * filtered results in a fresh list fragment.
     */
    public void goSubmitPriceRange(){
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://events-backend.example/listing_by_price_filter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before parsing so it disappears whichever branch
                        // follows.
                        prgDialog.hide();
                        // The five lists are cleared and refilled together so that index i refers
                        // to the same listing in each. listHashMap is keyed by name, so two
                        // listings with the same name keep only the later id.
                        Config.listName.clear();
                        Config.listCity.clear();
                        Config.listImages.clear();
                        Config.listprice.clear();
                        Config.listRating.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString returns the text of the "data" array, which is then parsed
                            // again. A missing key or a non-array value throws JSONException and
                            // goes to the catch below, while an empty array just yields an empty
                            // list.
                            String c = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            // Clears the no-results image that an earlier failed load may have
                            // set.
                            notFoundLayout.setBackgroundResource(0);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String l_id = jsonArray.getJSONObject(i).getString("list_id");
                                String l_name = jsonArray.getJSONObject(i).getString("name");
                                String l_price = jsonArray.getJSONObject(i).getString("price");
                                String l_starratting = jsonArray.getJSONObject(i).getString("star_rating");
                                String l_city = jsonArray.getJSONObject(i).getString("city");
                                String l_image = jsonArray.getJSONObject(i).getString("image");
                                Config.listName.add(l_name);
                                Config.listCity.add(l_city);
                                Config.listImages.add(l_image);
                                Config.listRating.add(l_starratting);
                                Config.listprice.add(l_price);
                                Config.listHashMap.put(l_name, l_id);
                            }
                            Fragment fragment = new HotelListFragment();
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            // Replace rather than add, so the list or grid fragment already in the
                            // frame is removed.
                            transaction.replace(R.id.frmlayout,fragment);
                            transaction.commit();
                        } catch (JSONException e) {
                           // The lists are already empty at this point; setting afterPriceFilter
                           // before callList makes that reload replace the current fragment, which
                           // leaves exactly one list in the frame.
                           Toast.makeText(Hotel.this,"No Data Found In Your Price Criteria",Toast.LENGTH_LONG).show();
                            afterPriceFilter = 1;
                            callList();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure or timeout, the lists and the fragment on screen
                        // stay unchanged.
                        prgDialog.hide();
                        Toast.makeText(Hotel.this, "No Net Connection", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", Config.userLocatioId);
                params.put("cat_id", Config.cat_id);
                params.put("sub_cat_id", Config.subcat_id);
                params.put("minprice",lower);
                params.put("maxprice",higher);
                return params;

            }
        };
        // A 50,000 ms timeout and zero retries mean one attempt only, so the backoff multiplier
        // never applies.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Used for the first load when "from" is not "1". It follows the same flow as callList, but
     * also posts Config.userLoc and reads each city from "city_name" instead of "city".
     */
    public void callLocationList(){
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://events-backend.example/listings_by_city_cat_subcat_loc.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prgDialog.hide();
                        Config.listName.clear();
                        Config.listCity.clear();
                        Config.listImages.clear();
                        Config.listprice.clear();
                        Config.listRating.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String c = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String l_id = jsonArray.getJSONObject(i).getString("list_id");
                                String l_name = jsonArray.getJSONObject(i).getString("name");
                                String l_price = jsonArray.getJSONObject(i).getString("price");
                                String l_starratting = jsonArray.getJSONObject(i).getString("star_rating");
                                String l_city = jsonArray.getJSONObject(i).getString("city_name");
                                String l_image = jsonArray.getJSONObject(i).getString("image");
                                Config.listName.add(l_name);
                                Config.listCity.add(l_city);
                                Config.listImages.add(l_image);
                                Config.listRating.add(l_starratting);
                                Config.listprice.add(l_price);
                                Config.listHashMap.put(l_name, l_id);
                            }
                            Fragment fragment = new HotelListFragment();
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            // Adds rather than replaces, because the frame is expected to be empty
                            // on this first load.
                            transaction.add(R.id.frmlayout,fragment);
                            transaction.commit();
                        } catch (JSONException e) {
                            // When parsing fails, notFoundLayout is shown with the no_found image
                            // laid over the frame.
                            notFoundLayout.setBackgroundResource(R.drawable.no_found);
                            layout.addView(notFoundLayout);
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prgDialog.hide();
                        Toast.makeText(Hotel.this, "No Net Connection", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", Config.userLocatioId);
                params.put("location", Config.userLoc);
                params.put("cat_id", Config.cat_id);
                params.put("sub_cat_id", Config.subcat_id);
                return params;

            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Loads the listings by city, category and subcategory. It runs on the first load and again
     * after a price filter whose response could not be parsed.
     */
    public void callList(){
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://events-backend.example/listings.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prgDialog.hide();
                        Config.listName.clear();
                        Config.listCity.clear();
                        Config.listImages.clear();
                        Config.listprice.clear();
                        Config.listRating.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String c = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String l_id = jsonArray.getJSONObject(i).getString("list_id");
                                String l_name = jsonArray.getJSONObject(i).getString("name");
                                String l_price = jsonArray.getJSONObject(i).getString("price");
                                String l_starratting = jsonArray.getJSONObject(i).getString("star_rating");
                                String l_city = jsonArray.getJSONObject(i).getString("city");
                                String l_image = jsonArray.getJSONObject(i).getString("image");
                                Config.listName.add(l_name);
                                Config.listCity.add(l_city);
                                Config.listImages.add(l_image);
                                Config.listRating.add(l_starratting);
                                Config.listprice.add(l_price);
                                Config.listHashMap.put(l_name, l_id);
                            }
                            // With afterPriceFilter 0, the first load adds the fragment to the
                            // empty frame. After a failed filter the value is 1, so the reload
                            // replaces the fragment already shown instead of putting a second one
                            // on top.
                            if(afterPriceFilter == 0 ) {
                            Fragment fragment = new HotelListFragment();
                            FragmentManager fm = getSupportFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.add(R.id.frmlayout, fragment);
                            transaction.commit();
                            }
                          else{
                                Fragment fragment = new HotelListFragment();
                                FragmentManager fm = getSupportFragmentManager();
                                FragmentTransaction transaction = fm.beginTransaction();
                                transaction.replace(R.id.frmlayout, fragment);
                                transaction.commit();
                            }
                        } catch (JSONException e) {
                            // A new view is created because adding a view that already has a
                            // parent throws IllegalStateException.
                            notFoundLayout = new LinearLayout(Hotel.this);
                            notFoundLayout.setBackgroundResource(R.drawable.no_found);
                            layout.addView(notFoundLayout);
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prgDialog.hide();
                        Toast.makeText(Hotel.this, "No Net Connection", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", Config.userLocatioId);
                params.put("cat_id", Config.cat_id);
                params.put("sub_cat_id", Config.subcat_id);
                return params;

            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }



    /**
     * Only action_settings is consumed, and it does nothing; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each item opens its own screen on top of this activity, which stays in the back stack.
        if (id == R.id.nav_user_discover) {
            Intent in = new Intent(this, Discover.class);
            startActivity(in);
        }
        else if (id == R.id.nav_user_about) {
            Intent in = new Intent(this,UserAbout.class);
            startActivity(in);
        }
        else if (id == R.id.nav_user_privacy_policy) {
            Intent in = new Intent(this,UserPrivacyPolicy.class);
            startActivity(in);
        }
        else if(id == R.id.nav_user_terms_and_conditions){
            Intent in = new Intent(this,UserTermsAndConditions.class);
            startActivity(in);
        }
        else if(id == R.id.nav_user_feedback){
            Intent in = new Intent(this,UserFeedback.class);
            startActivity(in);
        }
        else if(id == R.id.nav_user_rate_us){
         rateApp();
        }
        // The drawer is closed for every item, including unmatched ones, and returning true shows
        // the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Opens Config.RateApp. If no installed app can view that URI, ActivityNotFoundException is
     * caught and a toast is shown instead.
     */
    public void rateApp(){
        try
        {
            Intent rateIntent = rateIntentForUrl(Config.RateApp);
            startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "No App Found To Rate Us", Toast.LENGTH_LONG).show();
        }
    }
    private Intent rateIntentForUrl(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NO_HISTORY keeps the opened viewer out of the back stack once the user leaves it. From
        // API 21 on, MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task; older versions use
        // the deprecated clear-when-reset flag instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        }
        else
        {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }
    /**
     * Finishing here means that leaving Filter does not return to this listing; a new instance has
     * to be started.
     */
    public void goFilter(View view){
        Intent in = new Intent(getApplicationContext(),Filter.class);
        startActivity(in);
        finish();
    }
    /**
     * Required by both fragment listener interfaces; the activity ignores the interaction.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Odd tap counts show the grid and even counts show the list. For example, the first tap
     * (click 1) replaces the list with the grid and sets the list icon, and the second tap (click
     * 2) switches back and restores the grid icon.
     */
    public void goGrid(View view){
         click++;
          if(click%2 == 1) {
            Fragment fragment = new HotelGridFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.frmlayout, fragment);
            transaction.commit();
              imageButton.setImageResource(R.drawable.icon_list);
        }
        else{
            Fragment fragment = new HotelListFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.frmlayout,fragment);
            transaction.commit();
              imageButton.setImageResource(R.drawable.icon_grid);
        }
    }
    /**
     * Fills the drawer header with the user's details, found by Config.usernumber. It never shows
     * the spinner, and it runs at the same time as the listing request started in onCreate.
     */
    public void callDetails(){

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://events-backend.example/user_detail.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String c = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            // Every entry overwrites the same header views, so the last entry in
                            // the array is the one that stays visible.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String user_name = jsonArray.getJSONObject(i).getString("user_name");
                                String mobile = jsonArray.getJSONObject(i).getString("user_mobile");
                                txtName1.setText(user_name);
                                txtNumber.setText(mobile);
                                String user_image = jsonArray.getJSONObject(i).getString("user_image");
                                // The image name is appended to the backend's images path and
                                // resized to 50x50. The animated placeholder shows while loading,
                                // and eventlogo is used if the load fails.
                                Picasso.with(context)
                                        .load("http://events-backend.example/images/" + user_image)
                                        .resize(50, 50)
                                        .placeholder(R.drawable.progress_animation)
                                        .error(R.drawable.eventlogo)
                                        .into(imageProfile);

                            }


                        }catch (JSONException e) {
                            // On a parse failure the header keeps its layout defaults and the
                            // stack trace is logged.
                            prgDialog.hide();
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prgDialog.hide();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_mobile", Config.usernumber);
                return params;

            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }
}
