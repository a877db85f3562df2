/*
 * Loads one saved vendor listing by the id passed in the intent and pre-fills the name, the price
 * fields and the four spinners with its stored values. The user can then pick a new category and
 * sub-category or a new city and location, and the edited values go into static fields on Config
 * before the next screen opens. fetchData runs once on create and seeds each spinner with a single
 * item. A tap on the category or city spinner swaps in the full server list. A selection there
 * then fills the dependent spinner from the array kept in jsonArray or jsonCity. goNext checks the
 * fields in a fixed order and chooses the next activity from the sub-category name.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves all four spinners, so onItemSelected branches on the id of the spinner that
 * fired.
 */
public class VendorViewAllPostListing extends AppCompatActivity  implements  AdapterView.OnItemSelectedListener{
    EditText vname,edtLowPrice,edtHighPrice;
    Spinner spCategory, spSubCategory, spCity, spLocation;
    /**
     * sbc_id and location_id hold the saved listing's sub-category and location ids from
     * fetchData; goNext uses them when no new id was chosen.
     */
    String lowPrice, highPrice,strlocation,cityName,sbc_id,location_id;
    Button btnContinue;
    /**
     * These hold the text each spinner last reported, and goNext compares them with the prompt
     * strings; strlist is only ever compared, never assigned a prompt here.
     */
    String strcity, strcat, strsubcat, strlist;
    ProgressDialog prgDialog;
    /**
     * jsonArray keeps the category list and jsonCity the city list from the last load, and the
     * sub-category and location cascades index into them by spinner position, so the full list
     * must be loaded before its dependent spinner can be filled.
     */
    JSONArray jsonArray,jsonArray1,jsonCity,jsonLocation;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_view_all_post_listing);

        vname = (EditText) findViewById(R.id.vendorname);
        edtLowPrice = (EditText) findViewById(R.id.vendorpriceLow);
        edtHighPrice = (EditText) findViewById(R.id.vendorpriceHigh);

        btnContinue = (Button) findViewById(R.id.buttonContinue);
        // The listing id is stored on Config before fetchData runs, because fetchData reads it
        // from there to build its query.
        Config.vList_id=getIntent().getStringExtra("list_id");

        spCategory = (Spinner) findViewById(R.id.spcategories);
        spSubCategory = (Spinner) findViewById(R.id.spsubcategories);
        spCity=(Spinner)findViewById(R.id.spCity);
        spLocation=(Spinner)findViewById(R.id.spLocation);

        spCity.setOnItemSelectedListener(this);
        spLocation.setOnItemSelectedListener(this);

        spSubCategory.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);
        // The request is asynchronous, so the strings below are reset to empty before its response
        // can fill the spinners.
        fetchData();
        strcity = "";
        strlocation = "";
        strcat = "";
        strsubcat = "";
       strlist = "";
        // Only category and city get the touch loader; sub-category and location are filled only
        // through the selection cascade.
        spCategory.setOnTouchListener(spinnerOnTouch1);

        spCity.setOnTouchListener(spinnerOnTouch1);

    }

    // Loads the full category or city list only once the user taps the spinner
    private View.OnTouchListener spinnerOnTouch1 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The list is fetched on finger release, and every tap sends a new request; returning
            // false leaves the touch to the spinner so its dropdown still opens.
            switch(event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if(v.getId()==R.id.spcategories) {
                        getCategoryData();
                    }

                    else if(v.getId()==R.id.spCity){
                        getCity();
                    }
                    break;
            }

            return false;
        }
    };










    /**
     * Fetches the category list with a GET and hands the body to callCategories; a parse failure
     * is only printed, which leaves the spinner unchanged.
     */
    public void getCategoryData(){
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "http://vendor-portal.example/category_fetch.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            callCategories(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only NoConnectionError is reported as no connection; every other
                        // failure, including timeouts and server errors, is shown as a slow
                        // connection.
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(VendorViewAllPostListing.this, "No Net Connection", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VendorViewAllPostListing.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Allows 50 seconds per attempt with zero retries, so the request is sent once and the
        // backoff multiplier never applies.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Expects an object whose "data" value is an array of categories; the value is read as text
     * and parsed again into jsonArray.
     */
    public void callCategories(String response) throws JSONException{
        ArrayList<String> names = new ArrayList<>();
        names.add("Select Categories");
        JSONObject jsonObject = new JSONObject(response);
        String c = jsonObject.getString("data");
        jsonArray = new JSONArray(c);
        // Names are added in response order after the prompt, so spinner position is array index
        // plus one; for data [{c_id:"3",category_name:"Decor"}] the spinner shows ["Select
        // Categories","Decor"] and Decor maps to 3.
        for (int i = 0; i < jsonArray.length(); i++) {
            String cid = jsonArray.getJSONObject(i).getString("c_id");
            String name = jsonArray.getJSONObject(i).getString("category_name");
            names.add(name);
            Config.vendorCategoryId.put(name,cid);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names);
        // The new adapter reports position 0, the prompt, which onItemSelected records without
        // cascading.
        spCategory.setAdapter(arrayAdapter);

    }





    /**
     * pos is the category spinner position, so pos-1 undoes the prompt offset; picking position 2
     * reads the "sub-categories" array of jsonArray index 1. This needs callCategories to have set
     * jsonArray first.
     */
    public void callSubCategory(int pos) throws JSONException{
        ArrayList<String> names = new ArrayList<>();
        names.add("Select Sub-Category");
        String subCategories = jsonArray.getJSONObject(pos-1).getString("sub-categories");
        jsonArray1 = new JSONArray(subCategories);
        for (int j = 0; j < jsonArray1.length(); j++) {
            String cid = jsonArray1.getJSONObject(j).getString("sub_cat_id");
            String name = jsonArray1.getJSONObject(j).getString("name");
            // The name-to-id map is what onItemSelected later uses to turn the chosen sub-category
            // text into Config.subcat_id.
            Config.vendorSubCategoryId.put(name,cid);
            names.add(name);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names);
        spSubCategory.setAdapter(arrayAdapter);
    }

    /**
     * Same request pattern as getCategoryData, with the body passed to callCity and the same
     * timeout and error messages.
     */
    public void getCity() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "http://vendor-portal.example/location_by_city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            callCity(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(VendorViewAllPostListing.this, "No Net Connection", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VendorViewAllPostListing.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Each city entry also carries its "area" array, which stays in jsonCity for callLocation to
     * read by position.
     */
    public void callCity(String response) throws JSONException {
        ArrayList<String> names = new ArrayList<>();
        names.add("Select City");
        JSONObject jsonObject = new JSONObject(response);
        String c = jsonObject.getString("data");
        jsonCity = new JSONArray(c);
        for (int i = 0; i < jsonCity.length(); i++) {
            String cid = jsonCity.getJSONObject(i).getString("city_id");
            String name = jsonCity.getJSONObject(i).getString("city_name");
            Config.vendorCity.put(name, cid);
            names.add(name);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names);
        spCity.setAdapter(arrayAdapter);
    }
    /**
     * The prompt here starts with a space, and goNext compares against that exact text.
     */
    public void callLocation(int position) throws JSONException {
        ArrayList<String> names = new ArrayList<>();
        names.add(" Select Location");
        // position-1 undoes the prompt offset, as in callSubCategory; choosing the city at
        // position 1 reads the areas of jsonCity index 0.
        String areas = jsonCity.getJSONObject(position-1).getString("area");
        jsonLocation = new JSONArray(areas);
        for(int j=0; j<jsonLocation.length(); j++){
            String location =jsonLocation.getJSONObject(j).getString("location");
            String id = jsonLocation.getJSONObject(j).getString("id");
            StringTokenizer st=new StringTokenizer(location,",");
            String ll = "";
            ll+=st.nextElement();
            // The whole location string is used as both the spinner label and the map key for its
            // id.
            Config.vendorLocation.put(location,id);
            names.add(location);
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names);
        spLocation.setAdapter(arrayAdapter);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spcategories) {
            // The cascade is skipped for the prompt and for the name already stored in
            // Config.vendorcatergory. fetchData stores that name and shows it as a single item at
            // position 0, so without this check callSubCategory would be asked for index -1.
            if (!(parent.getItemAtPosition(position).toString().equals("Select Categories")) && !(parent.getItemAtPosition(position).toString().equals(Config.vendorcatergory))) {
                try {
                    String name = parent.getItemAtPosition(position).toString();
                    strcat = parent.getItemAtPosition(position).toString();
                    Config.vendorcatergory = name;
                  // The id comes from the map built by callCategories; a name not in the map gives
                  // no id.
                  Config.cat_id=Config.vendorCategoryId.get(name);
                    callSubCategory(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                strcat = parent.getItemAtPosition(position).toString();
            }
        }

        else if (parent.getId() == R.id.spCity) {
            // cityName is the saved city from fetchData or the last city picked, so the single
            // seeded item and a repeat of the current city do not reload locations.
            if (!(parent.getItemAtPosition(position).toString().equals("Select City")) && !(parent.getItemAtPosition(position).toString().equals(cityName))) {
                try {
                    String name = parent.getItemAtPosition(position).toString();
                    strcity = parent.getItemAtPosition(position).toString();
                        cityName=name;
                        // Config.vendorcity now holds the id from the city map, replacing the
                        // value fetchData set.
                        Config.vendorcity=Config.vendorCity.get(name);
                        callLocation(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                strcity = parent.getItemAtPosition(position).toString();
            }
        }

        if (parent.getId() == R.id.spLocation) {
            if (parent.getItemAtPosition(position).toString().equals("Select Location") && !(parent.getItemAtPosition(position).toString().equals(Config.vendorlocaton))) {
                strlocation = parent.getItemAtPosition(position).toString();
            } else {
                // For the single saved location shown by fetchData, the map may not yet hold the
                // name; goNext then falls back to location_id when the id is null.
                String name = parent.getItemAtPosition(position).toString();
                    Config.vendorlocationID=Config.vendorLocation.get(name);
                strlocation = parent.getItemAtPosition(position).toString();
            }
        }
        else if (parent.getId() == R.id.spsubcategories) {
            if (parent.getItemAtPosition(position).toString().equals("Select Sub-Category") && !(parent.getItemAtPosition(position).toString().equals(Config.vendorsubcategory))) {
                strsubcat = parent.getItemAtPosition(position).toString();
            } else {
                // As with location, a saved sub-category missing from the map leaves
                // Config.subcat_id null, and goNext falls back to sbc_id.
                String name = parent.getItemAtPosition(position).toString();
              Config.subcat_id=Config.vendorSubCategoryId.get(name);
                strsubcat = parent.getItemAtPosition(position).toString();
            }
        }
    }


    /**
     * Takes a View so it can serve as a click handler. The checks run in order: name, city and
     * location, low price, high price, category and sub-category, then listing, and only the first
     * failing check shows its message.
     */
    public void goNext(View v) {




        final  String stname=vname.getText().toString();
         lowPrice=edtLowPrice.getText().toString();
        highPrice =edtHighPrice.getText().toString();
        // The prices are copied to Config before any check, so even a rejected attempt updates
        // them.
        Config.higer=highPrice;
        Config.lower=lowPrice;


        if (stname.equals("")) {
            Toast.makeText(this, " Select Name", Toast.LENGTH_LONG).show();
        } else if (!strcity.equals("Select City") && !strlocation.equals(" Select Location")) {
            if (lowPrice.equals("")) {
                Toast.makeText(this, "Enter Lower Price Range", Toast.LENGTH_LONG).show();
            } else if (highPrice.equals("")) {
                Toast.makeText(this, "Enter Higher Price Range", Toast.LENGTH_LONG).show();
            } else {
                if (strcat.equals("Select Categories") || strsubcat.equals("Select Sub-Category")) {
                    Toast.makeText(this, "Select Category & SubCategory", Toast.LENGTH_LONG).show();
                } else {
                    if (strlist.equals("Select Listing")) {
                        Toast.makeText(this, "Pls Select Listing", Toast.LENGTH_LONG).show();
                    } else {
                        Config.vendorname = stname;
                        // A null id means no new choice matched the map, so the saved listing's id
                        // is kept.
                        if (Config.subcat_id==null){
                            Config.subcat_id=sbc_id;
                        }
                        if(Config.vendorlocationID==null){
                            Config.vendorlocationID=location_id;
                        }

                        // Only a sub-category named exactly "Hotel" goes to the hotel screen.
                        // Either way finish() removes this screen from the back stack.
                        if (!strsubcat.equals("Hotel")) {
                            Intent i = new Intent(this, VendorViewAllContactPerson.class);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(this, ViewPostListingHotel.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
            }
        }

        else{
            Toast.makeText(this, "Select City & Location", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * The list id is appended to the query as is. On success the shared tag, image and facility
     * lists are cleared first, so a reload does not add duplicates.
     */
    public void fetchData() {
        String url = "http://vendor-portal.example/listing_fetch.php?list_id="+Config.vList_id;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Config.vendorImages.clear();
                        Config.vendortag.clear();
                        Config.f_id.clear();


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String c = jsonObject.getString("data");
                            // This local array hides the jsonArray field, so loading the listing
                            // does not replace the category data the cascade reads.
                            JSONArray jsonArray = new JSONArray(c);
                            // Each entry overwrites the same Config fields and spinner adapters,
                            // so with several entries the last one is what stays shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Config.vendorListId = jsonArray.getJSONObject(i).getString("list_id");
                                Config.cat_id = jsonArray.getJSONObject(i).getString("category");
                                sbc_id = jsonArray.getJSONObject(i).getString("subcategory");
                                location_id=jsonArray.getJSONObject(i).getString("location_id");
                                cityName = jsonArray.getJSONObject(i).getString("city_name");
                                Config.vendorname = jsonArray.getJSONObject(i).getString("name");
                                Config.lower = jsonArray.getJSONObject(i).getString("minprice");
                                Config.higer = jsonArray.getJSONObject(i).getString("maxprice");
                                Config.vendorstarrating=jsonArray.getJSONObject(i).getString("star_rating");
                                Config.vendorcity = jsonArray.getJSONObject(i).getString("city");
                                Config.vendorlocaton = jsonArray.getJSONObject(i).getString("location");
                                Config.vendorcatergory = jsonArray.getJSONObject(i).getString("category_name");
                                Config.vendorsubcategory = jsonArray.getJSONObject(i).getString("sub_name");
                                Config.vendorcontactperson = jsonArray.getJSONObject(i).getString("contact_person");
                                Config.vendorphone = jsonArray.getJSONObject(i).getString("phone");
                                Config.vendoremail = jsonArray.getJSONObject(i).getString("email");
                                Config.vendorwebsite = jsonArray.getJSONObject(i).getString("website");
                                Config.vendorlocationlat = jsonArray.getJSONObject(i).getString("lat");
                                Config.vendorlng=jsonArray.getJSONObject(i).getString("lng");
                                Config.vendorabout = jsonArray.getJSONObject(i).getString("about");
                                // search_tags and images arrive as nested arrays and are parsed
                                // again from their text.
                                String tag = jsonArray.getJSONObject(i).getString("search_tags");
                                JSONArray jsonArrayTag = new JSONArray(tag);
                                String image = jsonArray.getJSONObject(i).getString("images");
                                JSONArray jsonArrayImage = new JSONArray(image);
                                for (int j = 0; j < jsonArrayTag.length(); j++) {
                                    Config.vendortag.add(jsonArrayTag.getJSONObject(j).getString("searchtags"));
                                }
                                for(int j = 0; j<jsonArrayImage.length(); j++){
                                    String name = jsonArrayImage.getJSONObject(j).getString("image");
                                    String id = jsonArrayImage.getJSONObject(j).getString("image_id");
                                    Config.vendorImages.add(name);
                                    // Each image name maps to its image_id; unlike the lists
                                    // above, this map is not cleared first.
                                    Config.listImagesId.put(name,id);
                                }


                                vname.setText(Config.vendorname);
                                edtLowPrice.setText(Config.lower);
                                edtHighPrice.setText(Config.higer);

                                // Each spinner gets a one-item adapter holding the saved value,
                                // which onItemSelected recognises as unchanged and does not
                                // cascade from.
                                ArrayList<String> location = new ArrayList<>();
                                location.add(Config.vendorlocaton);
                                ArrayAdapter arrayAdapter3 = new ArrayAdapter(VendorViewAllPostListing.this, android.R.layout.simple_spinner_dropdown_item, location);
                                spLocation.setAdapter(arrayAdapter3);

                                ArrayList<String> SubCategory = new ArrayList<>();
                                SubCategory.add(Config.vendorsubcategory);
                                ArrayAdapter arrayAdapter4 = new ArrayAdapter(VendorViewAllPostListing.this, android.R.layout.simple_spinner_dropdown_item, SubCategory);
                                spSubCategory.setAdapter(arrayAdapter4);

                                ArrayList<String> Category = new ArrayList<>();
                                Category.add(Config.vendorcatergory);
                                ArrayAdapter adapterCategory = new ArrayAdapter(VendorViewAllPostListing.this, android.R.layout.simple_spinner_dropdown_item, Category);
                                spCategory.setAdapter(adapterCategory);

                                ArrayList<String> City = new ArrayList<>();
                                City.add(cityName);
                                ArrayAdapter adapterCity = new ArrayAdapter(VendorViewAllPostListing.this, android.R.layout.simple_spinner_dropdown_item, City);
                                spCity.setAdapter(adapterCity);


                            }


                            // Facilities sit at the top level of the same response, beside "data";
                            // they share the try block, so a parse error above skips them too.
                            JSONObject jsonObject1 = new JSONObject(response);
                            String c1 = jsonObject1.getString("facilities");
                            JSONArray jsonArray1 = new JSONArray(c1);
                            for(int i=0; i<jsonArray1.length(); i++){
                                Config.f_id.add(jsonArray1.getJSONObject(i).getString("facility_name"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every failure of this request, whatever its kind, is shown as no
                        // connection.
                        Toast.makeText(VendorViewAllPostListing.this, "No Net Connection", Toast.LENGTH_LONG).show();
                    }
                }
        );
        // Same single 50-second attempt as the other requests, sent on the shared queue from
        // Config.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);


    }

}
