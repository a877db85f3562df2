/*
 * Sends the search tag from the launching Intent to the backend, turns the returned hotel rows
 * into parallel lists for AdapterSearch, and opens the detail screen for a tapped row. onCreate
 * prepares the progress dialog and empty lists. callList then queues a Volley POST, and its
 * listener fills the lists, builds the adapter and hides the dialog. The lists and searchList_id
 * are filled in the same loop, so index i in every list and key "i" in the map describe the same
 * row. A response that fails to parse sends the user to NoResult instead.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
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

public class SearchList extends AppCompatActivity {

    ListView listView;
    /**
     * The image, name, stars, city, price label, cost and icon lists run in parallel: entry i of
     * each one belongs to row i of the ListView.
     */
    private ArrayList<Integer> listHotelIcon;
    private ArrayList<String> listHotelNames;
    private ArrayList<String> listHotelImages;
    private ArrayList<Integer> listHotelStars;
    private ArrayList<String> listHotelCity;
    private ArrayList<String> listHotelPrice;
    private ArrayList<String> listHotelCost;
    private ArrayList<String> listHotelStars1;
    String searchTag;
    /**
     * Maps a row position, stored as its decimal string, to the server's list_id for that row;
     * only the response loop fills it.
     */
    HashMap<String, String> searchList_id = new HashMap<>();

    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        // The dialog is not cancelable, so the user cannot dismiss it while the request runs, and
        // every response path hides it.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        // Null if the launcher sent no "search_tag" extra; getParams reads it later, when the
        // request is sent.
        searchTag = getIntent().getStringExtra("search_tag");

        listHotelImages = new ArrayList<>();
        listHotelNames = new ArrayList<>();
        listHotelStars = new ArrayList<>();
        listHotelCity = new ArrayList<>();
        listHotelPrice = new ArrayList<>();
        listHotelIcon = new ArrayList<>();
        listHotelCost = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list);
        // The request starts before the click listener is attached, but rows appear only after the
        // asynchronous response, so no click can arrive first.
        callList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Builds the same key form used in the response loop, so position 2 becomes "2"
                // and finds that row's list_id.
                String listId = String.valueOf(position);
                // hotel_info1 receives the selection only through Config.list_id; the Intent
                // carries no extras.
                Config.list_id = searchList_id.get(listId);

                Intent in = new Intent(view.getContext(), hotel_info1.class);
                startActivity(in);

            }
        });

    }


    /**
     * Called once, from onCreate. The lists are appended to and never cleared, so a second call
     * would add its rows after the existing ones.
     */
    public void callList() {

        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app-backend.example/search.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "data" value is read as a string and parsed again as an array; a
                            // missing key or non-array text throws JSONException.
                            String c = jsonObject.getString("data");

                            JSONArray jsonArray = new JSONArray(c);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each row must carry list_id, name, price, star_rating, location,
                                // city and image, and any missing key sends the whole response to
                                // the NoResult path.
                                String l_id = jsonArray.getJSONObject(i).getString("list_id");
                                String name = jsonArray.getJSONObject(i).getString("name");
                                listHotelNames.add(name);
                                listHotelCost.add(jsonArray.getJSONObject(i).getString("price"));
                                String st = jsonArray.getJSONObject(i).getString("star_rating");
                                // The city text joins location and city with a comma, so "A" and
                                // "B" give "A,B".
                                listHotelCity.add(jsonArray.getJSONObject(i).getString("location")+","+jsonArray.getJSONObject(i).getString("city"));
                                listHotelImages.add(jsonArray.getJSONObject(i).getString("image"));
                                listHotelIcon.add(R.drawable.icon_next);
                                // Every row gets the same fixed "Price" label, and the actual
                                // amount goes into listHotelCost.
                                listHotelPrice.add("Price");
                                searchList_id.put(String.valueOf(i), l_id);

                                // The texts "1" to "5" each select their own drawable, so "3"
                                // picks star_2; any other value, such as "0" or "3.5", falls back
                                // to star_blank.
                                switch (st) {
                                    case "1":
                                        listHotelStars.add(R.drawable.star_4);
                                        break;
                                    case "2":
                                        listHotelStars.add(R.drawable.star_3);
                                        break;
                                    case "3":
                                        listHotelStars.add(R.drawable.star_2);
                                        break;
                                    case "4":
                                        listHotelStars.add(R.drawable.star_1);
                                        break;

                                    case "5":
                                        listHotelStars.add(R.drawable.stars);
                                        break;
                                    default:
                                        listHotelStars.add(R.drawable.star_blank);
                                        break;
                                }

                            }


                            // The adapter is built only after the loop, so an empty array gives an
                            // empty list rather than NoResult.
                            AdapterSearch adapter = new AdapterSearch(SearchList.this,
                                    listHotelImages, listHotelNames, listHotelStars, listHotelCity,
                                    listHotelPrice, listHotelCost, listHotelIcon);
                            listView.setAdapter(adapter);

                            prgDialog.hide();

                        } catch (JSONException e) {
                            prgDialog.hide();
                            e.printStackTrace();
                            // A parse failure leaves via finish, so pressing Back does not return
                            // to this empty list.
                            Intent i = new Intent(SearchList.this, NoResult.class);
                            startActivity(i);
                            finish();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        prgDialog.hide();
                        // A network failure only shows the error text and keeps the empty screen
                        // open.
                        Toast.makeText(SearchList.this, volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("search_tag", searchTag);
                return params;
            }
        };
        // Sets a 50000 ms timeout with zero retries, so a slow search fails once after 50 seconds
        // instead of being resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Gets the app's Volley request queue
        RequestQueue requestQueue = Config.requestQueue(this);

        //Adds a request to the queue
        requestQueue.add(stringRequest);
    }

}
