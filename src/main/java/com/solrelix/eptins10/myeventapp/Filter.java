/*
 * Lists the areas of the user's city and stores the chosen one before reopening Hotel. onCreate
 * starts a single Volley GET, and its reply fills areaNames and areaIds as parallel lists. The
 * names go to the ListView. A tap reads the id at the same index into Config.userLoc, opens Hotel
 * with from "2" and finishes this screen.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

public class Filter extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView list;
    ProgressDialog prgDialog;
    ArrayList<String> areaNames = new ArrayList<>();
    /**
     * Stays index-aligned with areaNames. Only callAreas fills the two lists, and it appends
     * without clearing them.
     */
    ArrayList<String> areaIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        list = (ListView) findViewById(R.id.lstArea);
        list.setOnItemClickListener(this);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        callAreas();
    }

    public void callAreas() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Config.URL + "location_by_city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so the dialog goes away even when the JSON is
                        // bad.
                        prgDialog.hide();
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only entries whose city_id equals Config.userLocatioId add
                                // areas. If none matches, the adapter is still set, with no rows.
                                if (jsonArray.getJSONObject(i).getString("city_id").equals(Config.userLocatioId)) {
                                    JSONArray area = jsonArray.getJSONObject(i).getJSONArray("area");
                                    for (int j = 0; j < area.length(); j++) {
                                        areaNames.add(area.getJSONObject(j).getString("location"));
                                        areaIds.add(area.getJSONObject(j).getString("id"));
                                    }
                                }
                            }
                            // A JSONException partway through skips this line: areas already
                            // appended stay in the lists, but no adapter is set.
                            list.setAdapter(new ArrayAdapter<>(Filter.this, android.R.layout.simple_list_item_1, areaNames));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                // NoConnectionError means no network; every other Volley error, timeouts included,
                // is reported as a slow connection.
                if (error instanceof NoConnectionError)
                    Toast.makeText(Filter.this, "No Net Connection", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(Filter.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
            }
        });
        // Waits up to 50000 ms with zero retries, so a slow server gets one attempt and then the
        // error toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes the ArrayAdapter built from areaNames, so the parallel areaIds list gives the
        // matching id.
        Config.userLoc = areaIds.get(i);
        Intent in = new Intent(this, Hotel.class);
        in.putExtra("from", "2");
        startActivity(in);
        finish();
    }
}
