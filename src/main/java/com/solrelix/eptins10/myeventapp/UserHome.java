/*
 * Home screen for users: fetches categories into a grid, sends a tapped category either to the
 * hotel list or to its sub-category screen, and starts a text search. The reply of callCategories
 * fills five parallel lists indexed by grid position. onItemClick reads them at the tapped index
 * and writes the choice into Config statics before it starts the next screen.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHome extends AppCompatActivity implements AdapterView.OnItemClickListener {

    GridView gridview;
    EditText edtSearch;
    ProgressDialog prgDialog;
    ArrayList<String> listIds = new ArrayList<>();
    ArrayList<String> listNames = new ArrayList<>();
    ArrayList<String> listImages = new ArrayList<>();
    ArrayList<String> listIcons = new ArrayList<>();
    /**
     * True when a category's sub-categories array is empty; onItemClick uses it to pick where to
     * go.
     */
    ArrayList<Boolean> listNoSub = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        gridview = (GridView) findViewById(R.id.gridview);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        gridview.setOnItemClickListener(this);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        callCategories();
    }

    public void callCategories() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.URL + "category_fetch.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden first, so the dialog closes whatever the parse does.
                        prgDialog.hide();
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                listIds.add(c.getString("c_id"));
                                listNames.add(c.getString("category_name"));
                                listImages.add(c.getString("image"));
                                listIcons.add(c.getString("icon"));
                                // Only the length of the array is kept; the sub-categories
                                // themselves are not read here.
                                listNoSub.add(c.getJSONArray("sub-categories").length() == 0);
                            }
                            // Images, icons and names are passed in the same order, so grid
                            // position i matches index i in every list. A JSONException skips this
                            // line and leaves partial lists with no adapter.
                            gridview.setAdapter(new AdapterCategories(UserHome.this, listImages, listIcons, listNames));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                // Only NoConnectionError counts as offline; timeouts and server errors show the
                // slow-connection toast.
                if (error instanceof NoConnectionError)
                    Toast.makeText(UserHome.this, "No Net Connection", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(UserHome.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
            }
        });
        // One attempt with a 50000 ms timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Set for both routes before the screen is chosen.
        Config.cat_id = listIds.get(i);
        Config.vendorCategoryName = listNames.get(i);
        Intent in;
        if (listNoSub.get(i)) {
            // A category without sub-categories uses sub-category id "0" and opens Hotel directly
            // with from "1". A category with "sub-categories": [] therefore goes straight to
            // Hotel.
            Config.subcat_id = "0";
            in = new Intent(this, Hotel.class);
            in.putExtra("from", "1");
        } else {
            in = new Intent(this, Venues.class);
            // Otherwise Venues gets the category name as cname, and Config.subcat_id is left as it
            // was.
            in.putExtra("cname", listNames.get(i));
        }
        startActivity(in);
    }

    public void goSearch(View v) {
        String tag = edtSearch.getText().toString();
        // Only an exactly empty field is refused; text made only of spaces is passed on as the
        // search tag.
        if (tag.equals("")) {
            Toast.makeText(this, "Enter Something To Search", Toast.LENGTH_LONG).show();
        } else {
            Intent in = new Intent(this, SearchList.class);
            in.putExtra("search_tag", tag);
            startActivity(in);
        }
    }
}
