/*
 * Shows a feed of discover posts fetched from the server, on a screen with a navigation drawer
 * whose header shows the signed-in user's name, number and photo. onCreate wires the toolbar and
 * drawer, then starts two independent Volley requests on the shared queue. callDetails posts the
 * stored user number and fills the header. prepareList fetches the feed into four parallel lists
 * and attaches an AdapterDiscover once parsing finishes. Tapping a post's image or its next link
 * opens DiscoverDescription with that post's fields as extras, and drawer items start other
 * screens or open the store page to rate the app.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discover extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Four parallel lists filled in one loop from the feed response, so index i in each belongs to
     * the same post.
     */
    ArrayList<String> listImages;
    ArrayList<String> listNames;
    ArrayList<String> listTitle;
    ArrayList<String> listContent;

    TextView txtName;
    TextView txtNumber;

    ImageView imageProfile;
    RelativeLayout relativeLayout;
    ProgressDialog prgDialog;

    HashMap<String, String> dlist_id = new HashMap<String, String>();

    ListView lvDiscover;
    /**
     * Lets the anonymous Volley callbacks pass this activity to Picasso without writing
     * Discover.this.
     */
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listImages = new ArrayList<>();
        listTitle = new ArrayList<>();
        listContent = new ArrayList<>();
        listNames = new ArrayList<>();

        relativeLayout = (RelativeLayout) findViewById(R.id.discoverLayout);
        // Not cancelable, so back cannot dismiss it; callDetails hides it on success, parse
        // failure and network error alike.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is drawn in the toolbar; syncState makes its icon match whether the drawer is
        // open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The header views live in the NavigationView's first header, so they are looked up
        // through it.
        View hView=navigationView.getHeaderView(0);
        txtName=(TextView)hView.findViewById(R.id.txtNameUser);
        txtNumber=(TextView)hView.findViewById(R.id.txtNumberUser);
        imageProfile=(ImageView)hView.findViewById(R.id.imgView);
        // Runs only after the header views are found, because its response callback writes into
        // them.
        callDetails();

        lvDiscover = (ListView) findViewById(R.id.listViewDiscover);

        // Runs after lvDiscover is assigned, because the response callback sets the adapter on it.
        prepareList();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the feed asynchronously; results arrive on the main thread through the listener,
     * which fills the lists and only then builds the adapter.
     */
    public void prepareList(){

        // The response must be a JSON object whose data field holds the posts. That field is read
        // as text and parsed again as an array, which works whether the server sends a real array
        // or an array quoted as a string.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.URL+"discover.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String c = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(c);

                            // Example: an array of two posts adds two entries to each list in
                            // server order. A missing key in any object throws and ends the loop,
                            // leaving the earlier entries in the lists but never setting an
                            // adapter.
                            for (int i=0; i<jsonArray.length(); i++){

                                // each entry must carry an id, even though it is not kept
                                jsonArray.getJSONObject(i).getString("d_id");
                                String userName = jsonArray.getJSONObject(i).getString("created_by");
                                listNames.add(userName);
                                listTitle.add( jsonArray.getJSONObject(i).getString("title"));
                                listImages.add(jsonArray.getJSONObject(i).getString("image"));
                                listContent.add(jsonArray.getJSONObject(i).getString("content"));
                            }
                            // The adapter shares these same list objects rather than copies of
                            // them.
                            lvDiscover.setAdapter(new AdapterDiscover(Discover.this, listImages, listTitle, listNames, listContent));
                        } catch (JSONException e) {

                            // Any parse failure, including a missing data field or post key, shows
                            // the no_found background in place of the list.
                            relativeLayout.setBackgroundResource(R.drawable.no_found);
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

              // Network or server errors only show the error text in a toast, and the list stays
              // empty.
              Toast.makeText(Discover.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // A 50-second timeout with zero retries, so a slow server is never sent the same request a
        // second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Choosing discover starts another Discover on top of this one instead of reusing it.
        if (id == R.id.nav_user_discover) {

            Intent in = new Intent(this, Discover.class);
            startActivity(in);

           }
        else if (id == R.id.nav_user_about) {

            Intent in = new Intent(this, UserAbout.class);
            startActivity(in);

        } else if (id == R.id.nav_user_privacy_policy) {

            Intent in = new Intent(this, UserPrivacyPolicy.class);
            startActivity(in);

        } else if (id == R.id.nav_user_terms_and_conditions) {

            Intent in = new Intent(this, UserTermsAndConditions.class);
            startActivity(in);

        } else if (id ==R.id.nav_user_feedback)
        {
            Intent in = new Intent(this, UserFeedback.class);
            startActivity(in);

        }

        else if (id ==R.id.nav_user_rate_us)
        {
          rateApp();

        }

        // Every item, including unknown ones, closes the drawer and is reported as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void rateApp()
    {
        try
        {
            // If no installed app can open the store link, startActivity throws
            // ActivityNotFoundException, which is turned into a toast instead of a crash.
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
        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // MULTIPLE_TASK lets it open as a separate task. From Lollipop on it is added as a new
        // document; older versions get CLEAR_WHEN_TASK_RESET, the flag that NEW_DOCUMENT replaced.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        }

        else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Posts the stored user number and fills the drawer header from the reply.
     */
    public void callDetails() {
        // Volley calls getParams when it builds the body, so the Config.usernumber sent is
        // whatever it holds at send time, not at the moment of this call.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,Config.URL + "user_detail.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    String c = jsonObject.getString("data");

                    JSONArray jsonArray = new JSONArray(c);


                    // Each object in the array overwrites the header, so with several entries only
                    // the last one's name, number and photo remain; an empty array leaves the
                    // header as laid out.
                    for ( int i=0; i<jsonArray.length(); i++) {

                        txtName.setText(jsonArray.getJSONObject(i).getString("user_name"));
                        txtNumber.setText(jsonArray.getJSONObject(i).getString("user_mobile"));

                       String user_image=jsonArray.getJSONObject(i).getString("user_image");

                         // The photo name is appended to Config.ImageUrl and resized to 50 by 50
                         // pixels.
                         Picasso.with(context)
                                .load(Config.ImageUrl+user_image).resize(50, 50)
                                .placeholder(R.drawable.progress_animation)
                                .error(R.drawable.eventlogo)
                                .into(imageProfile);
                    }
                    prgDialog.hide();

                } catch (JSONException e) {

                    prgDialog.hide();
                    // A failed user lookup shows the no_data background. prepareList writes
                    // no_found to this same layout, so when both fail, whichever callback runs
                    // last decides the image.
                    relativeLayout.setBackgroundResource(R.drawable.no_data);
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                relativeLayout.setBackgroundResource(R.drawable.no_data);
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * An inner class, not a static one, so its click handlers can start activities through
     * Discover.this.
     */
    class AdapterDiscover extends BaseAdapter {
        Activity activity;
        ArrayList<String> listImages;
        ArrayList<String> listTitle;
        ArrayList<String> listNames;
        ArrayList<String> listContent;

        public AdapterDiscover(Activity activity, ArrayList<String> listImages, ArrayList<String> listTitle, ArrayList<String> listNames, ArrayList<String> listContent) {

            this.activity = activity;

            this.listImages = listImages;

            this.listTitle = listTitle;

            this.listNames = listNames;

            this.listContent = listContent;
        }

        @Override
        public int getCount() {

            // The count follows listNames; prepareList adds to all four lists in step, so every
            // position is valid in each.
            return listNames.size();
        }

        @Override
        public Object getItem(int position) {

            return listNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The position is final so the click listeners created below can capture it.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            LayoutInflater inflator =activity.getLayoutInflater();
            final ViewHolder view;

            if (convertView == null) {

                view = new ViewHolder();
                convertView = inflator.inflate(R.layout.discover_list, null);
                view.tvNames = (TextView) convertView.findViewById(R.id.textViewNames);
                view.tvTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
                view.ivImages = (ImageView) convertView.findViewById(R.id.imageViewImages);
                view.tvNext = (TextView) convertView.findViewById(R.id.textViewNext);
                convertView.setTag(view);
            }
            else
                {
                view = (ViewHolder) convertView.getTag();
            }

            view.tvNames.setText(listNames.get(position));
            view.tvTitle.setText(listTitle.get(position));
            Picasso.with(activity.getBaseContext())
                    .load(Config.ImageUrl+listImages.get(position)).fit()
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.eventlogo)
                    .into(view.ivImages);

            // Listeners are set on every bind, replacing the ones from the row's earlier position,
            // so a recycled row opens the post it now shows.
            view.ivImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The post's four fields travel as string extras under the keys Name, Image,
                    // Title and Content.
                    Intent in = new Intent(Discover.this,DiscoverDescription.class);
                    in.putExtra("Name",listNames.get(position));
                    in.putExtra("Image",listImages.get(position));
                    in.putExtra("Title",listTitle.get(position));
                    in.putExtra("Content",listContent.get(position));
                    startActivity(in);

                }
            });

            view.tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the same extras as the image click, so both targets open the same
                    // post.
                    Intent in = new Intent(Discover.this,DiscoverDescription.class);
                    in.putExtra("Name",listNames.get(position));
                    in.putExtra("Image",listImages.get(position));
                    in.putExtra("Title",listTitle.get(position));
                    in.putExtra("Content",listContent.get(position));
                    startActivity(in);

                }
            });

            return convertView;
        }

        public class ViewHolder {

            public TextView tvNames;
            public TextView tvTitle;
            public ImageView ivImages;
            public TextView tvNext;
        }
    }
}
