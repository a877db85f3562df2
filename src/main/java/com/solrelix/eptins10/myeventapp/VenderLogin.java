/*
 * Signs a vendor in with mobile number and password, and also offers sign-up and a
 * forgotten-password dialog. goLogin checks the inputs and stores them in vnumber and vpass, which
 * login's request parameters later send. The reply's successcode decides the outcome: open Home,
 * show an approval notice, or show an error toast. A successful login stores a "first_time" flag
 * and the number in the default shared preferences. onCreate checks that flag to go straight to
 * Home on later launches.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

public class VenderLogin extends AppCompatActivity {

    EditText edvendornumber,edvendorpass,edtNumber;
    /**
     * Set by goLogin and read when the request body is built, so they hold the values from the
     * latest tap.
     */
    String vnumber,vpass;
    ProgressDialog prgDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * The activity as a Context, used to build the forgotten-password Dialog from inside methods.
     */
    final Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vender_login);
        edvendornumber=(EditText)findViewById(R.id.vendornumber);
        edvendorpass=(EditText)findViewById(R.id.vendorpass);
        prgDialog=new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // This key is separate from the "first_time1" key that UserLogin uses. finish() drops this
        // screen before it appears.
        if(prefs.getBoolean("first_time",false))
        {
            Intent i=new Intent(this,Home.class);
            startActivity(i);
            finish();
        }
    }
    public void goSignUp(View v)
    {
        Intent i=new Intent(this,VendorSigup.class);
        startActivity(i);
    }
    public void goLogin(View v)
    {
        vnumber=edvendornumber.getText().toString();
        vpass=edvendorpass.getText().toString();

        // Both fields must be non-empty and the number exactly 10 characters long; the password's
        // length is not checked.
        if(!vnumber.equals("") && !vpass.equals("")) {
            if (vnumber.length() != 10)
                Toast.makeText(this, "Number is incorrect", Toast.LENGTH_LONG).show();
            else {
                login();
            }
        }
        else
        {
            Toast.makeText(this, "Number or password can't be empty", Toast.LENGTH_LONG).show();

        }

    }
   private void login()
   {
       prgDialog.show();
       StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://backend.example/vendor_login.php", new Response.Listener<String>()
       {
        @Override
        public void onResponse(String response)
        {
            prgDialog.hide();
            try
            {

                JSONObject jsonObject=new JSONObject(response);
                // A missing or non-numeric "successcode" throws JSONException, which shows the
                // same wrong-credentials toast as an unknown code.
                int successcode=jsonObject.getInt("successcode");
                // Code 1 remembers the login and the number, opens Home, and closes this screen so
                // Back does not return to it.
                if(successcode==1)
                {
                    editor=prefs.edit();
                    editor.putBoolean("first_time",true);
                    editor.putString("number",vnumber);
                    editor.apply();
                    Intent i=new Intent(VenderLogin.this,Home.class);
                    startActivity(i);
                    finish();

                }
                else if(successcode==3)
                {
                    // Code 3 shows a dialog saying the account awaits approval; its OK button
                    // empties both fields, and nothing is saved.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VenderLogin.this);
                    builder.setTitle("MyEvent manager");
                    // Add the buttons
                    builder.setMessage("Wait For Admin approval!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            edvendornumber.setText("");
                            edvendorpass.setText("");
                        }
                    });
                    builder.show();
                }
                else
                {

                    // Every other code, for example 0 or 2, is treated as wrong credentials.
                    Toast.makeText(VenderLogin.this, "Incorrect Number or password", Toast.LENGTH_LONG).show();
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(VenderLogin.this, "Incorrect Number or password", Toast.LENGTH_LONG).show();
            }
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            prgDialog.hide();
            // Any failure other than no connection, such as the 50-second timeout or a server
            // error status, is reported as a slow connection.
            if(error instanceof NoConnectionError){
                Toast.makeText(VenderLogin.this,"No Net Connection",Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(VenderLogin.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
        }

    })
    {
        @Override
        protected Map<String, String> getParams() {
            Map<String,String> params=new HashMap<String, String>();
            params.put("mobile",vnumber);
            params.put("password",vpass);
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

    /**
     * Builds a new untitled dialog on each tap. requestWindowFeature has to come before
     * setContentView, or Android throws.
     */
    public void goForgetPassword(View view) {
        final Dialog dialog=new Dialog(context);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_forget_password_otp);
        edtNumber=(EditText)dialog.findViewById(R.id.edtForgetNumber);
        Button btn=(Button)dialog.findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String number=edtNumber.getText().toString();
                // Only the length is checked, so any 10 characters are accepted.
                if(number.length()!=10)
                {
                    Toast.makeText(VenderLogin.this, "Enter 10 digit Number", Toast.LENGTH_LONG).show();
                }
                else
                {
                    dialog.dismiss();
                    sendOtpForgetPassword();
                }




                        }
        });


        dialog.show();

    }

    /**
     * Opens ForgetPassword with a plain intent that carries no extras, leaving this screen on the
     * back stack.
     */
    public void sendOtpForgetPassword()
    {

        Intent in =new Intent(this,ForgetPassword.class);

        startActivity(in);
    }
}
