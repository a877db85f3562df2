/*
 * Collects a star rating and a comment about a vendor and posts them to the server. onCreate
 * pre-fills name and phone from Config's vendor fields. goSend reads and checks the form into
 * instance fields, and sendVendorFeedback then queues a form-encoded POST whose parameters are
 * read back from those fields. The successcode in the JSON reply decides whether the user returns
 * to Home, and a modal progress dialog covers the screen from send until either listener hides it.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class Feedback extends AppCompatActivity {

    EditText etName,etPhone,etFeedback;
    String name,phone,feedback,rating;
    RatingBar ratingBar;
    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        getSupportActionBar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        etName=(EditText)findViewById(R.id.etName);
        etPhone=(EditText)findViewById(R.id.etPhone);
        etFeedback=(EditText)findViewById(R.id.etFeedback);
        ratingBar=(RatingBar)findViewById(R.id.ratingBar1);

        // The user may edit these pre-filled values before sending.
        etName.setText(Config.vendorname);
        etPhone.setText(Config.vendornumber);

        // The dialog cannot be cancelled, so the form cannot be touched while a request runs; both
        // Volley listeners hide it.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret=false;
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                ret=true;
                break;
            default:
                ret=super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Button handler. The checks run in order: first any empty field or zero stars, then the phone
     * length. Only a form that passes both is sent.
     */
    public void goSend(View view)
    {
        name=etName.getText().toString();
        phone=etPhone.getText().toString();
        feedback=etFeedback.getText().toString();
        // getRating returns a float, so an untouched bar becomes the string "0.0", which the check
        // below treats as missing. A rating of 3.5 stars becomes "3.5" and is sent as star_rating.
        rating=String.valueOf(ratingBar.getRating());

        if(name.equals("") || phone.equals("") || feedback.equals("") || rating.equals("0.0"))
        {
            Toast.makeText(this, "Fields Vaccant",Toast.LENGTH_LONG).show();
        }
        else
        {
            // Only the length is checked, not the characters. "98765" (5 characters) is rejected,
            // while any 10-character text passes.
            if(phone.length()!=10)
            {
                Toast.makeText(this,"Enter 10 digit Number",Toast.LENGTH_LONG).show();
            }
            else {

               sendVendorFeedback();

            }
        }




    }

    public void sendVendorFeedback()
    {
        // Show Progress Dialog
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-server.example/vendor_feedback.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hide Progress Dialog
                        prgDialog.hide();

                        try
                        {

                            JSONObject obj=new JSONObject(response);

                            // getString throws JSONException when the key is absent, and a body
                            // that is not JSON throws in the constructor above. Both cases end in
                            // the catch below, which shows the try-again toast.
                            String key=obj.getString("successcode");

                            // Codes "1" (newly stored) and "2" (already on record) both return to
                            // Home. Any other code only hides the dialog and leaves the form open.
                            if(key.equals("1"))
                            {
                                Toast.makeText(Feedback.this, "Feedback Submitted", Toast.LENGTH_LONG).show();
                                Intent in=new Intent(Feedback.this,Home.class);
                                // finish() only schedules this activity to close, so the
                                // startActivity that follows still runs from it, and Home opens
                                // while Feedback leaves the back stack.
                                finish();
                                startActivity(in);



                            }
                            else if(key.equals("2"))
                            {
                                Toast.makeText(Feedback.this, "Feedback Already Submitted", Toast.LENGTH_LONG).show();
                                Intent in=new Intent(Feedback.this,Home.class);
                                finish();
                                startActivity(in);
                            }



                        }

                        catch (JSONException e)
                        {
                            Toast.makeText(Feedback.this, "Opps! Some Problem Try Again", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                // NoConnectionError means no network was reached. Timeouts and server errors get
                // the generic message instead.
                if(error instanceof NoConnectionError)
                {
                    Toast.makeText(Feedback.this, "No Net Connection", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(Feedback.this, "Oops! Some Problem Try Again", Toast.LENGTH_LONG).show();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();

                params.put("name",name);
                params.put("phone",phone);
                params.put("feedback",feedback);
                params.put("star_rating",rating);
                params.put("vendor_mobile", Config.vendornumber);



                return params;
            }
        };
        // The request has a 50-second timeout and zero retries, so a slow server is never sent the
        // same POST twice. The backoff multiplier has no effect when there are no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every send shares the app's one queue.
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }
}
