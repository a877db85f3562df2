/*
 * Collects a name, phone number, feedback text and star rating, checks them, and posts them to the
 * feedback endpoint. onCreate pre-fills the name and phone from Config. goSend, a click handler,
 * copies the inputs into fields and validates them before it calls sendUserFeedback. That method's
 * getParams reads those same fields when Volley builds the request. A success code of "1" or "2"
 * returns to UserHome, and any other code leaves the form open.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedback extends AppCompatActivity {

    EditText etName, etPhone, etFeedback;
    /**
     * goSend writes these just before the request is queued and getParams reads them later, so
     * sendUserFeedback must not run until goSend has set them.
     */
    String name, phone, feedback, rating;
    RatingBar ratingBar;
    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);

        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etFeedback = (EditText) findViewById(R.id.etFeedback);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar1);

        // Pre-fills from the values held in Config; the user can still edit them.
        etName.setText(Config.username);
        etPhone.setText(Config.usernumber);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);

        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public void goSend(View view) {
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        feedback = etFeedback.getText().toString();
        // An empty RatingBar yields 0f, which String.valueOf renders as "0.0", and the check below
        // treats that exact text as no rating.
        rating = String.valueOf(ratingBar.getRating());

        // Any empty text field or a zero-star rating blocks sending; whitespace-only input counts
        // as filled.
        if (name.equals("") || phone.equals("") || feedback.equals("") || rating.equals("0.0")) {
            Toast.makeText(this, "Fields Vaccant", Toast.LENGTH_LONG).show();
        } else {
            // Only the length is checked, and it must be exactly 10 characters.
            if (phone.length() != 10) {
                Toast.makeText(this, "Enter 10 digit Number", Toast.LENGTH_LONG).show();
            } else {
                sendUserFeedback();
            }
        }
    }

    public void sendUserFeedback() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/feedback.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so every path below finds it
                        // already closed.
                        prgDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String str = jsonObject.getString("successcode");

                            // Going by the messages shown, "1" means accepted and "2" means
                            // already submitted, and both close this screen and open UserHome. Any
                            // other code changes nothing and keeps the form open.
                            if (str.equals("1")) {
                                Toast.makeText(UserFeedback.this, "Feedback Submitted", Toast.LENGTH_LONG).show();
                                Intent in = new Intent(UserFeedback.this, UserHome.class);
                                // Calling finish before startActivity still launches UserHome,
                                // because finish only marks this activity to close.
                                finish();
                                startActivity(in);
                            } else if (str.equals("2")) {
                                Toast.makeText(UserFeedback.this, "Feedback Already Submitted", Toast.LENGTH_LONG).show();
                                Intent in = new Intent(UserFeedback.this, UserHome.class);
                                finish();
                                startActivity(in);
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON or has no successcode lands here and keeps
                            // the form open for another try.
                            Toast.makeText(UserFeedback.this, "Opps! Some Problem Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        prgDialog.hide();
                        // NoConnectionError gets its own connectivity message, and every other
                        // Volley error, timeouts included, gets a generic one.
                        if (volleyError instanceof NoConnectionError)
                            Toast.makeText(UserFeedback.this, "No Net Connection", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(UserFeedback.this, "Oops! Some Problem Try Again", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("phone", phone);
                params.put("feedback", feedback);
                // The rating is sent as its decimal text, such as "4.0" or "3.5".
                params.put("star_rating", rating);
                return params;
            }
        };
        // Sets a 50000 ms timeout with zero retries, so Volley never resends a submission by
        // itself.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Gets the app's Volley request queue
        RequestQueue requestQueue = Config.requestQueue(this);
        //Adds a request to the queue
        requestQueue.add(stringRequest);
    }

}
