/*
 * Shows one vendor's details: onCreate stores the list_id extra in Config.vList_id and starts a
 * POST that sends it, and the response fills the text views, loads the vendor image, and gathers
 * the vendor's queries into three parallel lists for AdapterQuery. Only after lat, lng and name
 * are set does the response ask the map fragment for its map, so onMapReady can place the vendor
 * marker, or a fixed fallback marker when lat is still null. onStart and onStop bracket an App
 * Indexing view action between connecting and disconnecting the GoogleApiClient.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorViewAllDescription extends AppCompatActivity implements OnMapReadyCallback {
    TextView hotelName, txtPerson, txtEmail, txtNumber, txtAddress, txtAbout;
    ImageView img;
    final Context context = this;
    /**
     * Boxed Double so that null means the coordinates were never read from the response;
     * onMapReady branches on this.
     */
    Double lat, lng;
    String name;
    private GoogleMap mMap;
    private GoogleApiClient client;
    ExpandableHeightListView expandableListView;
    /**
     * Parallel lists: index i in all three describes the same query entry, so they must grow
     * together.
     */
    private ArrayList<String> listNames, listImages, listPhone;
    ProgressDialog prgDialog;
    //Initialization of Widgets
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_view_all_description);
        hotelName = (TextView) findViewById(R.id.tvName);
        txtNumber = (TextView) findViewById(R.id.vPhoneNumber);
        txtEmail = (TextView) findViewById(R.id.vEmail);
        txtAddress = (TextView) findViewById(R.id.vAddress);
        txtAbout = (TextView) findViewById(R.id.txtAbout);
        img = (ImageView) findViewById(R.id.imgView);
        listNames = new ArrayList<>();
        listImages = new ArrayList<>();
        listPhone =new ArrayList<>();
        // Kept in the shared Config field; getParams reads it when Volley builds the request body.
        Config.vList_id = getIntent().getStringExtra("list_id"); //catching value of list_id
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        // Not cancelable, so the screen stays blocked until one of the two listeners hides the
        // dialog.
        prgDialog.setCancelable(false);
        // Volley delivers the reply on the main thread after onCreate returns, so
        // expandableListView is assigned below before the response uses it.
        prepareListNames();

        expandableListView = (ExpandableHeightListView) findViewById(R.id.expandable_listview);


        expandableListView.setExpanded(true);


        // Used only by onStart and onStop for the indexing calls.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    public void prepareListNames() {
        prgDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://venuebook.example/list_detail.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "data" is read as a string and parsed again into an array; only its first
                    // element is used, and any missing key throws into the catch block.
                    String c = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(c);
                    String about, email, number, image;
                    about = jsonArray.getJSONObject(0).getString("about");
                    email = jsonArray.getJSONObject(0).getString("email");
                    number = jsonArray.getJSONObject(0).getString("vendor_mobile");
                    image = jsonArray.getJSONObject(0).getString("image");
                    name = jsonArray.getJSONObject(0).getString("name");
                    txtAbout.setText(about);
                    //checking condition null or not for email
                    if ((email.equals(null) || email.equals("null"))) {
                        txtEmail.setText("No Email");
                    } else {
                        txtEmail.setText(email);
                    }

                    txtNumber.setText(number);
                    hotelName.setText(name);
                    // The image file name is appended to the images path; Picasso shows a
                    // placeholder while loading and eventlogo if loading fails, resized to
                    // 600x300.
                    Picasso.with(context)
                            .load("https://venuebook.example/images/"+image)
                            .resize(600,300)
                            .placeholder(R.drawable.progress_animation)
                            .error(R.drawable.eventlogo)
                            .into(img);

                    // getDouble throws if the key is missing or not numeric, sending control to
                    // the catch with lat possibly still null.
                    lat = jsonArray.getJSONObject(0).getDouble("lat");
                    lng = jsonArray.getJSONObject(0).getDouble("lng");
                    String city = jsonArray.getJSONObject(0).getString("city");
                    String location = jsonArray.getJSONObject(0).getString("location");
                    // Location on the first line and city on the second.
                    txtAddress.setText(location + "\n" + city); //joining address

                    String c1=jsonObject.getString("queries");
                    if(c1!=null) //checking of queries for vendor null or not
                    {
                        JSONArray jsonArray1 = new JSONArray(c1);


                        // Each query adds exactly one entry to each list, keeping the three
                        // indices aligned for the adapter; an empty array leaves all three empty.
                        for (int i = 0; i < jsonArray1.length(); i++)
                        {
                            listImages.add(jsonArray1.getJSONObject(i).getString("users_image"));
                            listNames.add(jsonArray1.getJSONObject(i).getString("username"));
                            listPhone.add(jsonArray1.getJSONObject(i).getString("userphone"));
                        }
                    }

                    // Requested only here, after lat, lng and name are set, so onMapReady reads
                    // filled values.
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(VendorViewAllDescription.this);

                    // The adapter gets the lists only once they are filled.
                    expandableListView.setAdapter(new AdapterQuery(VendorViewAllDescription.this, listNames, listImages, listPhone));
                    prgDialog.hide();

                } catch (JSONException e) {
                    // On a parse failure the map is still requested; if the failure came before
                    // the coordinates, lat is null and onMapReady uses the fallback.
                    prgDialog.hide();
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    mapFragment.getMapAsync(VendorViewAllDescription.this);

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener()  //Error report....
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                // Only NoConnectionError gets its own message; every other Volley error, including
                // timeouts and server errors, is reported as a slow connection.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(VendorViewAllDescription.this, "No Net Connection", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(VendorViewAllDescription.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Sent as a form field of the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("list_id", Config.vList_id); //sending the stored list_id


                return params;
            }
        };
        // 50,000 ms timeout with 0 retries, so the request is tried once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue comes from Config rather than being created per screen.
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // lat is null when the response failed or parsing stopped before the coordinates.
        if(lat==null) //checking condition that vendor cord. is available or not
        {
            // Fixed coordinates and a wider zoom of 8, against 9 for a vendor position.
            LatLng markerPosition = new LatLng(26.92207, 75.778885);
            mMap.addMarker(new MarkerOptions().position(markerPosition).title("Marker in Jaipur")); //if cord. not available,set under Jaipur
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(26.92207, 75.778885), 8f));
        }


        else if (lat !=null)
        {
            // The vendor's own coordinates, with its name as the marker title.
            LatLng markerPosition = new LatLng(lat, lng);
            mMap.addMarker(new MarkerOptions().position(markerPosition).title(name)); //ELSE, SET CORD. OF VENDOR
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 9f));
        }

    }


    @Override
    public void onStart() {
        super.onStart();

        // Connect before start; onStop ends the action before disconnecting, in reverse order.
        client.connect();
        // Built with the same title and URIs as in onStop so that start and end refer to one
        // action.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VendorViewAllDescription Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.eptins10.myeventapp/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VendorViewAllDescription Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.eptins10.myeventapp/http/host/path")
        );
        // Ends the action started in onStart before the client is disconnected below.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
}
