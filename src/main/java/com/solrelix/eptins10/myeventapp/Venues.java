/*
 * Shows a grid of subcategories for the category the user chose, and fills the drawer header with
 * the user's profile. onCreate sets the title from the "cname" extra, then starts two independent
 * POSTs. callSubCategory sends Config's location and category ids, fills the name and image lists,
 * and records name→sub_cat_id in Config.vendorSubCategoryId; callSet then installs the grid
 * adapter. callDetails puts the user's name, mobile and picture in the header. Tapping a cell
 * writes the chosen subcategory's id and name into Config before opening Hotel, so Config carries
 * that choice to the next screen.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Venues extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    GridView gridview;
    /**
     * A final reference to the activity, so the anonymous Volley callbacks can hand a Context to
     * Picasso.
     */
    final Context context = this;
    String cName;
    String cat_id;
    ProgressDialog prgDialog;
    LinearLayout layout;
    TextView txtCatName;
    TextView txtName, txtNumber;
    ImageView imageProfile;
    /**
     * Appended together in callSubCategory, so a grid position indexes the same subcategory in
     * both lists.
     */
    private ArrayList<String> listVenueNames, listVenueImages;

    int j = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venues);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        txtCatName = (TextView) findViewById(R.id.txtCategoryName);
        prgDialog = new ProgressDialog(this);
        layout = (LinearLayout) findViewById(R.id.layout);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        cName = getIntent().getStringExtra("cname");
        // If the "cname" extra is absent, string concatenation puts the text "null" in front of "
        // Categories".
        txtCatName.setText(cName + " Categories");
        listVenueNames = new ArrayList<String>();
        listVenueImages = new ArrayList<String>();
        // gridview is only assigned further down this method. That still works because Volley runs
        // the response callback on the main thread after onCreate has returned.
        callSubCategory();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's hamburger icon to the drawer; syncState shows the icon in its
        // closed-drawer form.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer header is child 0 of the navigation view; callDetails later fills these three
        // views.
        View hView = navigationView.getHeaderView(0);
        txtName = (TextView) hView.findViewById(R.id.txtNameUser);
        txtNumber = (TextView) hView.findViewById(R.id.txtNumberUser);
        imageProfile = (ImageView) hView.findViewById(R.id.imgView);
        callDetails();

        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The position indexes listVenueNames, which is in the same order as the adapter's
                // images.
                String category = listVenueNames.get(position);
                // The id is looked up by name. If two subcategories share a name, both cells
                // resolve to the id stored last.
                Config.subcat_id = Config.vendorSubCategoryId.get(category);
                Config.subcategoryname = category;
                Intent in = new Intent(getApplicationContext(), Hotel.class);
                in.putExtra("subCategory", category);
                in.putExtra("from", "1");
                startActivity(in);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and otherwise leaves the screen as usual.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each item opens a user-side screen, except rate-us, which goes through rateApp. The
        // drawer closes for every item.
        if (id == R.id.nav_user_discover) {
            Intent in = new Intent(this, Discover.class);
            startActivity(in);
        } else if (id == R.id.nav_user_about) {
            Intent in = new Intent(this, UserAbout.class);
            startActivity(in);
        } else if (id == R.id.nav_user_privacy_policy) {
            Intent in = new Intent(this, UserPrivacyPolicy.class);
            startActivity(in);
        } else if (id == R.id.nav_user_terms_and_conditions) {
            Intent in = new Intent(this, UserTermsAndConditions.class);
            startActivity(in);
        } else if (id == R.id.nav_user_feedback) {
            Intent in = new Intent(this, UserFeedback.class);
            startActivity(in);
        } else if (id == R.id.nav_user_rate_us) {
            rateApp();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * If no installed app can handle the rating URL, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl(Config.RateApp);
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App Found To Rate Us", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * NO_HISTORY keeps the opened page off the back stack once the user leaves it. MULTIPLE_TASK
     * opens it in its own task together with NEW_DOCUMENT on API 21+, and with
     * CLEAR_WHEN_TASK_RESET on older versions.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * The form body sends Config.userLocatioId and Config.cat_id, so both must be set by an
     * earlier screen. The lists are only ever appended to.
     */
    public void callSubCategory() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://backend.example/listings_by_subcategory.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The "data" field's text is parsed again as a JSON array of
                            // subcategory objects.
                            String c = new JSONObject(response).getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String c_id = jsonArray.getJSONObject(i).getString("sub_cat_id");
                                String cname = jsonArray.getJSONObject(i).getString("sub_cat_name");
                                String cimage = jsonArray.getJSONObject(i).getString("sub_cat_image");
                                // Fills the shared name→id map that the grid click handler reads
                                // when a cell is tapped.
                                Config.vendorSubCategoryId.put(cname, c_id);
                                listVenueImages.add(cimage);
                                listVenueNames.add(cname);
                            }
                            prgDialog.hide();
                            // The adapter is installed only after the whole array parses, so a
                            // failure partway through leaves the grid empty.
                            callSet();

                        } catch (JSONException e) {
                            // A parse failure, including a reply with no "data" field, swaps the
                            // screen background to the no_found drawable.
                            prgDialog.hide();
                            layout.setBackgroundResource(R.drawable.no_found);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                // Every Volley error, whether a timeout, a server error or no connection, shows
                // the same no-connection message.
                Toast.makeText(Venues.this, "No Net Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("location", Config.userLocatioId);
                params.put("c_id", Config.cat_id);
                return params;
            }
        };
        // Single attempt with a 50000 ms timeout; with zero retries the backoff multiplier is
        // never used.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    public void callSet() {
        // The adapter receives the image list first and the name list second.
        gridview.setAdapter(new AdapterVenue(this, listVenueImages, listVenueNames));
    }

    /**
     * This request does not show the progress dialog, but each of its outcomes hides it.
     */
    public void callDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/user_detail.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            String c = new JSONObject(response).getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            // Each element overwrites the header views, so with several elements
                            // the last one wins.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                txtName.setText(jsonArray.getJSONObject(i).getString("user_name"));
                                txtNumber.setText(jsonArray.getJSONObject(i).getString("user_mobile"));
                                String user_image = jsonArray.getJSONObject(i).getString("user_image");
                                // The user_image value is appended to the images base path, and
                                // the result is resized to 50×50. progress_animation shows while
                                // loading and eventlogo appears if the load fails.
                                Picasso.with(context)
                                        .load("http://backend.example/images/" + user_image)
                                        .resize(50, 50)
                                        .placeholder(R.drawable.progress_animation)
                                        .error(R.drawable.eventlogo)
                                        .into(imageProfile);
                            }
                            prgDialog.hide();
                        } catch (JSONException e) {
                            prgDialog.hide();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the header keeps whatever its layout defines.
                prgDialog.hide();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user is identified by Config.usernumber, read when Volley builds the
                // request.
                params.put("user_mobile", Config.usernumber);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }
}
