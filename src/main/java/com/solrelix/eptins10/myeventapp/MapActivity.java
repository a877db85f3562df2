/*
 * Shows a map centred on the vendor coordinates stored in Config and lets the user pick a new
 * point by tapping. A tap replaces every marker with one at the tapped point and stores it in
 * Config.latlong as "lat,lng". goBack then splits that string into Config.vendorlocationlat and
 * Config.vendorlng before opening VendorTag when the "num" extra is "4", or VendorViewAllTag
 * otherwise. latlong is reset in onCreate, so only a tap made during this visit changes the saved
 * coordinates.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.StringTokenizer;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    String number, latlng, latlng1;
    CameraUpdate cameraUpdate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        number = getIntent().getStringExtra("num");
        Config.latlong = null;
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (number.equals("4")) {

            // Both Config coordinates must be decimal strings, since Double.valueOf throws
            // NumberFormatException otherwise. The camera starts at zoom level 8 on the marker.
            LatLng markerPosition = new LatLng(Double.valueOf(Config.vendorlocationlat), Double.valueOf(Config.vendorlng));
            mMap.addMarker(new MarkerOptions().position(markerPosition).title("Marker in Your Position"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(Config.vendorlocationlat), Double.valueOf(Config.vendorlng)), 8f));
        } else {
            LatLng markerPosition = new LatLng(Double.valueOf(Config.vendorlocationlat), Double.valueOf(Config.vendorlng));
            mMap.addMarker(new MarkerOptions().position(markerPosition).title("Marker in " + Config.vendorname));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(Config.vendorlocationlat), Double.valueOf(Config.vendorlng)), 8f));
        }


        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {

                mMap.clear();
                mMap.moveCamera(CameraUpdateFactory.newLatLng(point));
                // create marker
                mMap.addMarker(new MarkerOptions()

                        .title("Your Position")
                        .snippet("")
                        .position(point));
                //tooking of latlng
                latlng1 = point.toString();
                // LatLng.toString gives text such as "lat/lng: (12.5,77.3)". Splitting on "(" and
                // taking the second token gives "12.5,77.3)", and splitting that on ")" leaves
                // "12.5,77.3".
                if (latlng1 != null) {
                    StringTokenizer st = new StringTokenizer(latlng1, "(");
                    st.nextToken();
                    StringTokenizer st1 = new StringTokenizer(st.nextToken(), ")");
                    Config.latlong = st1.nextToken();


                }

            }
        });


    }

    /**
     * Without a tap, Config.latlong stays null and the earlier coordinates are kept; for example,
     * "12.5,77.3" becomes lat "12.5" and lng "77.3".
     */
    public void goBack(View v) {

        //tooking of latlng
        if (Config.latlong != null) {
            StringTokenizer st = new StringTokenizer(Config.latlong, ",");
            String lat = st.nextToken();
            String lng = st.nextToken();
            Config.vendorlocationlat = lat;
            Config.vendorlng = lng;


        }


        if (number.equals("4")) {
            Intent i = new Intent(MapActivity.this, VendorTag.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(MapActivity.this, VendorViewAllTag.class);
            startActivity(i);
            finish();
        }

    }
}
