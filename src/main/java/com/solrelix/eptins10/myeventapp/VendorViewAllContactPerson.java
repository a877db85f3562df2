/*
 * Shows the vendor's stored contact details in editable fields and a map centred on the vendor's
 * coordinates. goMap then checks the edits, writes them back into Config and moves on to
 * MapActivity. All state lives in Config's static fields: setData reads them when the screen is
 * created, and goMap writes them on every accepted path.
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

public class VendorViewAllContactPerson extends AppCompatActivity implements OnMapReadyCallback {
    RatingBar ratting;
    String rating;
    EditText edtContactName;
    EditText edtContactPhone;
    EditText edtContactEmail;
    EditText edtContactWebsite;
    String latlng;
    String latlng1;
    LatLng markerPosition;

    private GoogleMap mMap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_view_all_contact_person);
        edtContactName = (EditText) findViewById(R.id.contactPerson1);
        edtContactPhone = (EditText) findViewById(R.id.contactPhone1);
        edtContactEmail = (EditText) findViewById(R.id.contactEmail1);
        edtContactWebsite = (EditText) findViewById(R.id.contactWebsite1);
        // Filled before the map is requested; the map is set up later, asynchronously, in
        // onMapReady.
        setData();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Latitude counts as missing when it is null or the text "null". A stored position is
        // shown at zoom 9 and the fixed fallback at zoom 8. Longitude is parsed only in this
        // branch and is not tested on its own.
        if (Config.vendorlocationlat != null && !Config.vendorlocationlat.equals("null")) {
            markerPosition = new LatLng(Double.valueOf(Config.vendorlocationlat), Double.valueOf(Config.vendorlng));
            mMap.addMarker(new MarkerOptions().position(markerPosition).title("Marker in " + Config.vendorname));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(Config.vendorlocationlat), Double.valueOf(Config.vendorlng)), 9));
        } else {
            markerPosition = new LatLng(26.92207, 75.778885);
            mMap.addMarker(new MarkerOptions().position(markerPosition).title("Marker in Jaipur"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(26.92207, 75.778885), 8));

        }
    }

    public void setData() {
        edtContactName.setText(Config.vendorcontactperson);
        edtContactPhone.setText(Config.vendorphone);
        // Config keeps a missing value as the text "null". goMap turns the "No Email" and "No
        // Website" placeholders back into "null".
        if (Config.vendoremail.equals("null")) {
            edtContactEmail.setText("No Email");
        } else {
            edtContactEmail.setText(Config.vendoremail);
        }
        if (Config.vendorwebsite.equals("null")) {
            edtContactWebsite.setText("No Website");
        } else {
            edtContactWebsite.setText(Config.vendorwebsite);
        }
    }

    public void goMap(View view) {
        // Written to Config before any check, so even a rejected tap sets the star rating to "6".
        rating = "6";
        String cName = edtContactName.getText().toString();
        String cPhone = edtContactPhone.getText().toString();
        String cEmail = edtContactEmail.getText().toString();
        String cWebsite = edtContactWebsite.getText().toString();
        Config.vendorstarrating = rating;
        // Checks run in order: name and phone must be non-empty, and the phone must be at least 10
        // characters long, counted as characters, not digits.
        if (cName.equals("") || cPhone.equals("")) {
            Toast.makeText(getApplicationContext(), "Select Name & Number", Toast.LENGTH_SHORT).show();
        } else if(cPhone.length()<10){
            Toast.makeText(getApplicationContext(), "Incorrect Number", Toast.LENGTH_SHORT).show();
        }else if (cEmail.equals("") || cEmail.equals("No Email")) {
            Config.vendoremail = "null";
            Config.vendorwebsite = cWebsite.equals("") || cWebsite.equals("No Website") ? "null" : cWebsite;
            Config.vendorcontactperson = cName;
            Config.vendorphone = cPhone;
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("num", "2");
            startActivity(intent);
            finish();
        } else {
            // Here the website is set to "null" before the email is checked, so an invalid email
            // still updates Config.vendorwebsite.
            if (cWebsite.equals("") || cWebsite.equals("No Website")) {
                Config.vendorwebsite = "null";
                if (!ContactFragment.checkEmail(cEmail)) {
                    Toast.makeText(this, "Invalid Email Id", Toast.LENGTH_LONG).show();
                } else {
                    Config.vendoremail = cEmail;
                    Config.vendorcontactperson = cName;
                    Config.vendorphone = cPhone;
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("num", "2");
                    startActivity(intent);
                    finish();
                }
            } else {
                // Name, phone and website are stored before the email check, so a rejected email
                // still leaves them updated in Config.
                Config.vendorcontactperson = cName;
                Config.vendorphone = cPhone;
                Config.vendorwebsite = cWebsite;
                if (!ContactFragment.checkEmail(cEmail)) {
                    Toast.makeText(this, "Invalid Email Id", Toast.LENGTH_LONG).show();
                } else {
                    Config.vendoremail = cEmail;
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("num", "2");
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
