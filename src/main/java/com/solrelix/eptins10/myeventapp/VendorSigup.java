/*
 * Vendor registration form. goRegister validates the four fields in a fixed order, and if all
 * pass, insertData posts them with Config.token. The fields are copied into instance strings first
 * because the request's getParams reads them later, when Volley builds the body. The reply's
 * successcode picks the outcome: 1 shows an approval-pending alert whose OK closes the screen, and
 * 2 reports an existing registration.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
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

import layout.ContactFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorSigup extends AppCompatActivity {

    EditText edtName, edtMobile, edtEmail, edtPassword;
    /**
     * Snapshot of the form, taken by goRegister and read by getParams.
     */
    String name, mobile, email, password;
    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_sigup);
        edtName = (EditText) findViewById(R.id.edtName);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
    }

    public void goRegister(View v) {
        name = edtName.getText().toString();
        mobile = edtMobile.getText().toString();
        email = edtEmail.getText().toString();
        password = edtPassword.getText().toString();
        // The checks stop at the first failure. First the required fields, then a mobile of
        // exactly 10 characters (a 9-digit number fails), then the email format, checked only when
        // an email was typed, then a password of at least 6 characters. Spaces count as content.
        if (name.equals("") || mobile.equals("") || password.equals(""))
            Toast.makeText(this, "Fields Vaccant", Toast.LENGTH_LONG).show();
        else if (mobile.length() != 10)
            Toast.makeText(this, "Number is incorrect", Toast.LENGTH_LONG).show();
        else if (!email.equals("") && !ContactFragment.checkEmail(email))
            Toast.makeText(this, "Invalid Email Id", Toast.LENGTH_LONG).show();
        else if (password.length() < 6)
            Toast.makeText(this, "Password Should be Minimum 6 Character", Toast.LENGTH_LONG).show();
        else
            insertData();
    }

    private void insertData() {
        // The dialog cannot be cancelled, so it blocks input until a listener hides it.
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/vendor_register.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prgDialog.hide();
                        try {
                            // A reply without an integer successcode throws and is only logged;
                            // the dialog is already hidden, so the user sees nothing more.
                            int successcode = new JSONObject(response).getInt("successcode");
                            if (successcode == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(VendorSigup.this);
                                builder.setTitle("MyEvent manager");
                                builder.setMessage("Wait For Admin approval!");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The screen closes only after OK on the approval alert.
                                        finish();
                                    }
                                });
                                builder.show();
                            } else if (successcode == 2) {
                                Toast.makeText(VendorSigup.this, "Already Registered", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                // NoConnectionError means offline; any other failure, timeouts included, is shown
                // as a slow connection.
                if (error instanceof NoConnectionError)
                    Toast.makeText(VendorSigup.this, "No Net Connection", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(VendorSigup.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("mobile", mobile);
                params.put("email", email);
                params.put("password", password);
                params.put("token", Config.token);
                return params;
            }
        };
        // 50000 ms timeout with no retry, so a registration is posted once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }
}
