/*
 * Shows the current vendor's own listings in a list, fetched from the backend with one POST that
 * carries Config.vendornumber. onCreate prepares the row lists and a blocking progress dialog,
 * then calls callData. The Volley callback parses the reply and fills the lists one listing at a
 * time. It also records each listing's name and list_id in the shared Config.vendorLocation map,
 * then installs the inner adapter. The Edit and View buttons on each row look up the list_id by
 * the row's name in that map, so the map must be filled before any row can be used.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vendorvewall extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The names, address, rupees and status lists are appended together in callData, so index i in
     * each list describes the same listing. The adapter reads them by position and takes its row
     * count from listHotelNames.
     */
    private ArrayList<String> listHotelNames, listHoteladress, listHotelPrice, listHotelrupees, listStatus;

    /**
     * Shown when a request starts and hidden on every success, parse-failure and error path. It is
     * not cancelable, so the screen stays blocked until the reply arrives.
     */
    ProgressDialog prgDialog;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or those lookups return null.
        setContentView(R.layout.activity_vendorvewall);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        listHotelNames = new ArrayList<String>();
        listHoteladress = new ArrayList<String>();
        listHotelPrice = new ArrayList<String>();
        listHotelrupees = new ArrayList<String>();
        listStatus = new ArrayList<String>();
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        listView = (ListView) findViewById(R.id.list);
        // listView and the lists must already exist at this point, because the response callback
        // fills the lists and sets listView's adapter.
        callData();
    }


    /**
     * The request runs asynchronously, and Volley delivers its callbacks on the main thread after
     * this method returns. Each call appends to the lists without clearing them.
     */
    public void callData() {
        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/all_listing.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The reply must be an object with a "data" field. That field's text
                            // is parsed again as a JSON array of listings.
                            String c = new JSONObject(response).getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            // A missing key in any element throws JSONException and ends the loop.
                            // Rows appended before it stay in the lists, but the adapter is never
                            // set.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String vList_id = jsonArray.getJSONObject(i).getString("list_id");
                                String name = jsonArray.getJSONObject(i).getString("name");
                                listHotelNames.add(name);
                                listHoteladress.add(jsonArray.getJSONObject(i).getString("location"));
                                listHotelrupees.add(jsonArray.getJSONObject(i).getString("price"));
                                listStatus.add(jsonArray.getJSONObject(i).getString("status"));
                                // The name is the map key. If two listings share a name, the later
                                // list_id replaces the earlier one, and both rows then open the
                                // later listing.
                                Config.vendorLocation.put(name, vList_id);
                            }
                            // The adapter receives the activity's list objects themselves, so it
                            // reads whatever they hold when rows are drawn.
                            listView.setAdapter(new AdapterVendorViewList(Vendorvewall.this, listHotelNames, listHoteladress, listHotelPrice, listHotelrupees, listStatus));
                            prgDialog.hide();
                        } catch (JSONException e) {
                            prgDialog.hide();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                // Only NoConnectionError gets the no-connection message. Every other failure,
                // including a timeout or a server error, shows the slow-connection text.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(Vendorvewall.this, "No Net Connection", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Vendorvewall.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor_mobile", Config.vendornumber);
                return params;
            }
        };
        // 50000 ms timeout with 0 retries, so the request makes a single attempt and the backoff
        // multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. It only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each drawer item opens its own screen. Unknown ids open nothing, but the drawer still
        // closes and true is returned, so the item shows as selected.
        if (id == R.id.nav_about) {
            Intent in = new Intent(this, About.class);
            startActivity(in);
        } else if (id == R.id.nav_privacy_policy) {
            Intent in = new Intent(this, PrivacyPolicy.class);
            startActivity(in);
        } else if (id == R.id.nav_terms_and_conditions) {
            Intent in = new Intent(this, TermsAndConditions.class);
            startActivity(in);
        } else if (id == R.id.nav_feedback) {
            Intent in = new Intent(this, Feedback.class);
            startActivity(in);
        } else if (id == R.id.nav_rate_us) {
            Intent in = new Intent(this, RateUs.class);
            startActivity(in);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Binds one listing per row from the parallel lists. It shares those list objects with the
     * activity and reaches the outer activity to start screens.
     */
    public class AdapterVendorViewList extends BaseAdapter {
        private ArrayList<String> listHotelNames, listHoteladress, listHotelPrice, listHotelrupees, listStatus;
        Activity activity;

        public AdapterVendorViewList(Activity activity, ArrayList<String> listHotelNames, ArrayList<String> listHoteladress, ArrayList<String> listHotelPrice, ArrayList<String> listHotelrupees,ArrayList<String> listStatus) {
            super();
            this.listHotelNames = listHotelNames;
            this.listHoteladress = listHoteladress;
            this.listHotelrupees = listHotelrupees;
            this.listStatus = listStatus;
            this.listHotelPrice = listHotelPrice;
            this.activity = activity;
        }

        /**
         * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            public TextView tvName;
            public TextView tvAddress;
            public TextView tvPrice;
            public TextView tvRupees;
            public Button btnEdit;
            public Button btnView;
            public View viewStatus;
        }

        @Override
        public int getCount() {
            return listHotelNames.size();
        }

        @Override
        public String getItem(int position) {
            return listHotelNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here uses item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder view;
            LayoutInflater inflator = activity.getLayoutInflater();
            // A new row is inflated only when the ListView has no recycled view to offer.
            // Otherwise the holder saved in its tag is reused.
            if (convertView == null) {
                view = new ViewHolder();
                // Inflated without a parent, so the row's root layout params from XML are not
                // applied.
                convertView = inflator.inflate(R.layout.vendorlist_row, null);
                view.tvName = (TextView) convertView.findViewById(R.id.txtViewName);
                view.tvAddress = (TextView) convertView.findViewById(R.id.txtViewAdress);
                view.tvPrice = (TextView) convertView.findViewById(R.id.txtViewPrice);
                view.tvRupees = (TextView) convertView.findViewById(R.id.txtViewRupees);
                view.viewStatus = convertView.findViewById(R.id.viewStatus);
                view.btnEdit = (Button) convertView.findViewById(R.id.buttonEdit);
                convertView.setTag(view);
            } else {
                view = (ViewHolder) convertView.getTag();
            }
            view.tvName.setText(listHotelNames.get(position));
            view.tvAddress.setText(listHoteladress.get(position));
            view.tvRupees.setText(listHotelrupees.get(position));
            // Listeners are set on every bind, not only at inflation. A recycled row must capture
            // the current position, or it would open the listing it showed before.
            view.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(Vendorvewall.this, VendorViewAllPostListing.class);
                    // The list_id comes from the name→list_id map that callData filled. For
                    // example, a row named "A" sends whatever id was last stored under "A".
                    in.putExtra("list_id", Config.vendorLocation.get(listHotelNames.get(position)));
                    startActivity(in);
                }
            });
            // Unlike the other views, the View button is looked up on every bind and then stored
            // in the holder.
            view.btnView = (Button) convertView.findViewById(R.id.buttonView);
            view.btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(Vendorvewall.this, VendorViewAllDescription.class);
                    in.putExtra("list_id", Config.vendorLocation.get(listHotelNames.get(position)));
                    startActivity(in);
                }
            });

            // Status "1" paints the marker green and "2" paints it orange. Any other value,
            // including unexpected text, falls through to red.
            if(listStatus.get(position).equals("1")){
                view.viewStatus.setBackgroundResource(R.color.green);
            }
            else if(listStatus.get(position).equals("2")){
                view.viewStatus.setBackgroundResource(R.color.orange);
            }
            else{
                view.viewStatus.setBackgroundResource(R.color.red);
            }

            return convertView;
        }
    }

}
