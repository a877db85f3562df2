/*
 * Shows and edits a listing's contact details and a map marker, reading and writing the shared
 * Config.vendor* fields. onCreate fills the fields from Config through setData and requests the
 * map, and onMapReady places the marker once the map is ready. goMap validates the fields in
 * order, then writes them back to Config, where the literal text "null" stands for an absent email
 * or website. It then opens MapActivity with "num" set to "2" and finishes, so Config is what
 * carries the edited values onward.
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

public class ViewPostListingHotel extends AppCompatActivity implements OnMapReadyCallback {

    EditText edtContactName, edtContactPhone, edtContactEmail, edtContactWebsite;

    RatingBar ratting;
    String latlng, latlng1;
    String rating;
    private GoogleMap mMap;
    LatLng markerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_post_listing_hotel);

        edtContactName = (EditText) findViewById(R.id.contactPerson1);
        edtContactPhone = (EditText) findViewById(R.id.contactPhone1);
        edtContactEmail = (EditText) findViewById(R.id.contactEmail1);
        edtContactWebsite = (EditText) findViewById(R.id.contactWebsite1);

        ratting = (RatingBar) findViewById(R.id.ratingBar1);

        // setData runs before the map is requested, so the fields fill at once while the map loads
        // in the background.
        setData();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync returns at once; onMapReady runs later with the GoogleMap instance.
        mapFragment.getMapAsync(this);

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Both a null value and the literal text "null" send the map to the fallback position. Any
        // other value is parsed with Double.valueOf.
        if (Config.vendorlocationlat != null && !(Config.vendorlocationlat.equals("null"))) {
            markerPosition = new LatLng(Double.valueOf(Config.vendorlocationlat), Double.valueOf(Config.vendorlng));
            mMap.addMarker(new MarkerOptions().position(markerPosition).title("Marker in " + Config.vendorname));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(Config.vendorlocationlat), Double.valueOf(Config.vendorlng)), 8));
        } else {
            // Fixed fallback coordinates and title, used at the same zoom level 8 as a real vendor
            // position.
            markerPosition = new LatLng(26.92207, 75.778885);
            mMap.addMarker(new MarkerOptions().position(markerPosition).title("Marker in Jaipur"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(26.92207, 75.778885), 8));

        }
    }

    public void setData() {
        edtContactName.setText(Config.vendorcontactperson);
        edtContactPhone.setText(Config.vendorphone);
        edtContactEmail.setText(Config.vendoremail);
        // The stored rating is applied only when it is set and is neither "6" nor "null"; for
        // example "4.5" sets 4.5 stars.
        if (Config.vendorstarrating != null && !(Config.vendorstarrating.equals("6")) && !(Config.vendorstarrating.equals("null"))) {

            ratting.setRating(Float.valueOf(Config.vendorstarrating));
        }
        // The literal "null" is shown as placeholder text. goMap maps that placeholder back to
        // "null".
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
        // String.valueOf of a float is never empty (3.5f gives "3.5"), so the check below always
        // passes and the bar's rating is always stored back in Config.
        rating = String.valueOf(ratting.getRating());
        String cName = edtContactName.getText().toString();
        String cPhone = edtContactPhone.getText().toString();
        String cEmail = edtContactEmail.getText().toString();
        String cWebsite = edtContactWebsite.getText().toString();
        if (!rating.equals("")) {
            Config.vendorstarrating = rating;
        }
        // Checks run in order: name and phone required, then a phone of at least 10 characters
        // ("98765" is rejected), then the email. A failed check shows a toast and leaves Config
        // unchanged.
        if (cName.equals("") || cPhone.equals("")) {
            Toast.makeText(getApplicationContext(), "  Select Name & Number", Toast.LENGTH_SHORT).show();
        } else if (cPhone.length() < 10) {
            Toast.makeText(getApplicationContext(), "Incorrect Number", Toast.LENGTH_SHORT).show();

        } else if (cEmail.equals("") || cEmail.equals("No Email")) {
            Config.vendoremail = "null";
            Config.vendorwebsite = cWebsite.equals("") || cWebsite.equals("No Website") ? "null" : cWebsite;
            Config.vendorcontactperson = cName;
            Config.vendorphone = cPhone;
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("num", "2");
            startActivity(intent);
            // Finishing means back from MapActivity does not return to this screen.
            finish();
        } else {
            if (cWebsite.equals("") || cWebsite.equals("No Website")) {
                // The website is written before the email is checked, so it is stored even when
                // the email is rejected.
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
                // Name, phone and website go into Config before the email check. An invalid email
                // leaves them changed while the screen stays open.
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
