/*
 * Shows the queries sent to the current vendor in an expandable list, with a navigation drawer.
 * onCreate wires the views, then prepareListData POSTs the vendor mobile number from Config while
 * a non-cancelable progress dialog blocks the screen. Each returned row is spread across parallel
 * lists at the same index, with one empty header per row, and all of them go to
 * ExpandableListAdapter. A parse failure or an empty result swaps the layout background to the
 * no-query image. Drawer items open info screens, and logout clears the first_time preference and
 * returns to WelcomeActivity.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked","all"})
public class VendorQuery extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ExpandableListView expListView;
    // Parallel lists: index i of each belongs to query i, and listDataHeader gets one "" per
    // query, so its size equals the query count.
    List<String> listDataHeader, listQueryName, listQueryPhone,listQueryEmail, listQueryUserImage, listQueryvendorImage, listQueryMessage;
    TextView txtName, txtNumber, txtEmail;
    // Keyed by header text; since every header is "", it holds a single entry.
    HashMap<String, List<String>> listDataChild;
    ProgressDialog prgDialog;
    ExpandableListAdapter listAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor editor1;
    LinearLayout layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_query);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        txtName = (TextView) findViewById(R.id.qName);
        txtNumber = (TextView) findViewById(R.id.qPhone);
        txtEmail = (TextView) findViewById(R.id.qEmail);
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        listQueryName = new ArrayList<String>();
        listQueryPhone = new ArrayList<String>();
        listQueryMessage = new ArrayList<String>();
        listQueryUserImage = new ArrayList<String>();
        listQueryvendorImage = new ArrayList<String>();
        listQueryEmail = new ArrayList<String>();
        layout = (LinearLayout) findViewById(R.id.layout1);

        prefs = PreferenceManager
                .getDefaultSharedPreferences(VendorQuery.this);

        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        // Not cancelable, so the dialog stays until the success or error path hides it.
        prgDialog.setCancelable(false);

        // Runs once from onCreate; the lists are only appended to, so a second call would
        // duplicate every entry.
        prepareListData();


        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {


                // Returning false leaves the default expand and collapse behaviour to
                // ExpandableListView.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

    }

    private void prepareListData() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://vendorhub.example/queries.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Single shared child list; only its size and content as a whole reach
                            // the adapter through listDataChild.
                            List<String> comingSoon = new ArrayList<String>();
                            JSONObject jsonObject = new JSONObject(response);
                            String c = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listQueryName.add(jsonArray.getJSONObject(i).getString("name"));
                                listQueryPhone.add(jsonArray.getJSONObject(i).getString("phone"));
                                listQueryEmail.add(jsonArray.getJSONObject(i).getString("email"));
                                listQueryMessage.add(jsonArray.getJSONObject(i).getString("message"));
                                listQueryvendorImage.add(jsonArray.getJSONObject(i).getString("image"));
                                listQueryUserImage.add(jsonArray.getJSONObject(i).getString("user_image"));
                                // Empty header per query keeps listDataHeader the same length as
                                // the other lists, e.g. 3 rows give 3 headers.
                                listDataHeader.add("");

                            }
                            comingSoon.add("dfdfdsfdsfd");
                            // All headers are the same empty string, so this one map entry serves
                            // every group.
                            listDataChild.put(listDataHeader.get(0), comingSoon);

                            expListView.setAdapter(new ExpandableListAdapter(VendorQuery.this, listDataHeader, listQueryName, listQueryPhone,listQueryEmail, listQueryUserImage, listQueryvendorImage, listQueryMessage, listDataChild));
                            prgDialog.hide();

                        } catch (JSONException e) {
                            prgDialog.hide();
                            // A malformed response shows the same no_query background as an empty
                            // one, with no toast.
                            layout.setBackgroundResource(R.drawable.no_query);
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            // no queries returned, so there is no first header
                            prgDialog.hide();
                            layout.setBackgroundResource(R.drawable.no_query);
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hidden first so the dialog never stays up after a failure. Any error
                        // other than no connection, such as a timeout, is reported as slow.
                        prgDialog.hide();
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(VendorQuery.this, "No Net Connection", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VendorQuery.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_mobile", Config.vendornumber);
                return params;
            }
        };
        // 50 000 ms timeout and zero retries, so a single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_about) {
            Intent in =new Intent(VendorQuery.this,About.class);
            startActivity(in);
        }  else if (id == R.id.nav_privacy_policy) {
            Intent in =new Intent(VendorQuery.this,PrivacyPolicy.class);
            startActivity(in);
        } else if (id == R.id.nav_terms_and_conditions) {
            Intent in =new Intent(VendorQuery.this,TermsAndConditions.class);
            startActivity(in);

        } else if (id == R.id.nav_feedback) {
            Intent in =new Intent(VendorQuery.this,Feedback.class);
            startActivity(in);

        } else if (id == R.id.nav_rate_us) {
            Intent in =new Intent(VendorQuery.this,RateUs.class);
            startActivity(in);

        } else if (id == R.id.nav_logout) {
            // Logout writes first_time = false to the default preferences; apply saves
            // asynchronously.
            editor1 = prefs.edit();
            editor1.putBoolean("first_time",false);
            editor1.apply();
            Intent in = new Intent(VendorQuery.this, WelcomeActivity.class);
            startActivity(in);
            // finish drops this screen so Back from the welcome screen does not return to the
            // vendor's queries.
            finish();

        }
        // The drawer is closed after every item, and returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
