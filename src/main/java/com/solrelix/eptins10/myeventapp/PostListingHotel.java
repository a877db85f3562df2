/*
 * Collects a listing's contact details and star rating, shows a map with one fixed marker, and on
 * a valid submit copies the values into static Config fields and opens MapActivity. onCreate binds
 * the inputs and requests the map asynchronously, and onMapReady places the marker once the map
 * exists. goMap, wired as a view click handler, validates the input and hands off to MapActivity.
 * The next screen gets the data only through Config plus a "num" extra, so MapActivity reads
 * whatever goMap last wrote there.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import layout.ContactFragment;

public class PostListingHotel extends AppCompatActivity implements OnMapReadyCallback {

    String latlng;
    String latlng1;
    /**
     * Set only in onMapReady, so it stays null until the asynchronous map load completes.
     */
    private GoogleMap mMap;
    EditText edtContactName, edtContactPhone, edtContactEmail, edtContactWebsite;
    RatingBar ratting;
    String rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_listing_hotel);

        edtContactName = (EditText) findViewById(R.id.contactPerson);
        edtContactPhone = (EditText) findViewById(R.id.contactPhone);
        edtContactEmail = (EditText) findViewById(R.id.contactEmail);
        edtContactWebsite = (EditText) findViewById(R.id.contactWebsite);
        ratting = (RatingBar)findViewById(R.id.ratingBar);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later with the ready map, so nothing in onCreate may touch mMap.
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker in Jaipur and move the camera
        LatLng markerPosition = new LatLng(26.922070, 75.778885);
        mMap.addMarker(new MarkerOptions().position(markerPosition).title("Marker in Jaipur"));
        // Centres the camera on the same point as the marker, at zoom level 8.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(26.922070, 75.778885), 8.0f));

    }

    public void goMap(View v) {
        // RatingBar returns a float, so the stored text looks like "3.5" or "0.0".
        rating = String.valueOf(ratting.getRating());
        String cName = edtContactName.getText().toString();
        String cPhone = edtContactPhone.getText().toString();
        String cEmail = edtContactEmail.getText().toString();
        String cWebsite = edtContactWebsite.getText().toString();

        if (!rating.equals("")){
            Config.vendorstarrating = rating;
        }

        // Name and phone are required, while email and website are optional.
        if (cName.equals("") || cPhone.equals("")) {
            Toast.makeText(getApplicationContext(), " Pls Select Name & Number", Toast.LENGTH_SHORT).show();
        } else {

            if (cEmail.equals("")){
                // A blank optional field is stored as the text "null", not a Java null, and a
                // blank email skips email validation entirely.
                Config.vendoremail = "null";
                Config.vendorwebsite = cWebsite.equals("") ? "null" : cWebsite;
                Config.vendorcontactperson = cName;
                Config.vendorphone=cPhone;
                Intent intent = new Intent(PostListingHotel.this, MapActivity.class);
                intent.putExtra("num", "4");
                startActivity(intent);
                finish();
            }else {
                if (cWebsite.equals("")) {
                    Config.vendorwebsite = "null";
                    // Only a non-blank email reaches ContactFragment.checkEmail. When it fails,
                    // only the website has been written, and the screen stays open.
                    if (!ContactFragment.checkEmail(cEmail)) {
                        Toast.makeText(PostListingHotel.this, "Invalid Email Id", Toast.LENGTH_LONG).show();
                    } else {
                        Config.vendoremail = cEmail;
                        Config.vendorcontactperson = cName;
                        Config.vendorphone=cPhone;
                        Intent intent = new Intent(PostListingHotel.this, MapActivity.class);
                        intent.putExtra("num", "4");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // These three are written before the email check, so they stay in Config even
                    // when the email is rejected.
                    Config.vendorcontactperson = cName;
                    Config.vendorphone=cPhone;
                    Config.vendorwebsite = cWebsite;
                    if (!ContactFragment.checkEmail(cEmail)) {
                        Toast.makeText(PostListingHotel.this, "Invalid Email Id", Toast.LENGTH_LONG).show();
                    } else {
                        Config.vendoremail = cEmail;
                        Intent intent = new Intent(PostListingHotel.this, MapActivity.class);
                        intent.putExtra("num", "4");
                        startActivity(intent);
                        finish();
                    }
                }
            }

        }
    }
}
