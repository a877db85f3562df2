/*
 * Validates the registration form and posts it to the backend. On a JSON reply it saves the user
 * in Config and in the default shared preferences. goContinue copies and checks the fields, then
 * calls insertData. The request's parameters and its response handler read the username,
 * usernumber and usermail fields that goContinue just set, so insertData relies on goContinue
 * running first.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import layout.ContactFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects name, mobile and an optional email, registers them, then opens UserSendOtp. If the
 * "first_time1" flag is set, it goes straight to UserLocation.
 */
public class UserLogin extends AppCompatActivity {
    EditText etname,etnumber,etemail;
    /**
     * Copied from the input boxes by goContinue, so the request sends the values as they were at
     * the tap, even if the boxes are edited while it runs.
     */
    String username,usermail,usernumber;
    ProgressDialog prgDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        etname=(EditText)findViewById(R.id.username);
        etnumber=(EditText)findViewById(R.id.usermobile);
        etemail=(EditText)findViewById(R.id.useremail);

        prgDialog=new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // finish() ends this screen before it is shown, so the form never appears once
        // registration has been saved.
        if(prefs.getBoolean("first_time1",false))
        {
            Intent i=new Intent(this,UserLocation.class);
            startActivity(i);
            finish();
        }
    }
    public void goContinue(View v)
    {

        username=etname.getText().toString();
        usernumber=etnumber.getText().toString();

        usermail=etemail.getText().toString();
        // Checks run in this order: name and mobile must both be non-empty, then the mobile must
        // be exactly 10 characters long (only the length is checked), then the email is validated
        // only if one was typed. An empty email is sent as an empty string.
        if(!username.equals("") && !usernumber.equals(""))
        {
            if(usernumber.length()!=10)
                Toast.makeText(this, "Number is incorrect", Toast.LENGTH_LONG).show();
            else
            {
                if(!usermail.equals(""))
                {
                    if(!ContactFragment.checkEmail(usermail))
                        Toast.makeText(this, "Invalid Email Id", Toast.LENGTH_LONG).show();
                    else

                        insertData();
                }
                else
                    insertData();
            }
        }
        else
        {
            Toast.makeText(this, "Name or number can't be empty", Toast.LENGTH_LONG).show();
        }

    }
    public void insertData()
    {
        prgDialog.show();

        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://backend.example/user_register.php", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                prgDialog.dismiss();
                try {
                    // The reply only has to parse as a JSON object; none of its fields are read,
                    // so any JSON object counts as a completed registration.
                    JSONObject jsonObject=new JSONObject(response);

                    Config.username=username;
                    Config.usernumber=usernumber;
                    editor=prefs.edit();
                    editor.putString("username",username);
                    editor.putString("usermobile",usernumber);
                    // This flag makes onCreate skip the form on later launches.
                    editor.putBoolean("first_time1",true);
                    editor.apply();
                    Intent i=new Intent(UserLogin.this,UserSendOtp.class);
                    // UserSendOtp puts the "unique" extra, here "2", into its code field.
                    i.putExtra("unique","2");
                    i.putExtra("number",usernumber);
                    finish();
                    startActivity(i);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserLogin.this, "Oops! some problem try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                prgDialog.hide();
                // Volley raises NoConnectionError when no connection can be made; timeouts and
                // server error statuses get the generic message.
                if(error instanceof NoConnectionError){
                    Toast.makeText(UserLogin.this,"No Net Connection",Toast.LENGTH_LONG).show();
                }
                else
                    {
                    Toast.makeText(UserLogin.this, "Oops! some problem try again", Toast.LENGTH_LONG).show();
                }

                }

        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String, String>();
                params.put("name",username);
                params.put("mobile",usernumber);
                params.put("email",usermail);
                params.put("token",Config.token);


                return params;
            }
        };
        // One attempt with a 50 000 ms timeout and no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue= Config.requestQueue(this);
        requestQueue.add(stringRequest);

    }
}
