/*
 * Screen for setting a new password after a one-time code. goVerify only checks that a code was
 * typed, and goSubmit validates the new password pair before opening Home. Neither handler sends
 * anything to a server.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ForgetPassword extends AppCompatActivity {

    Button btnVerify,btnSubmit;
    EditText etOtp,etPassword,etConfirmPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);


        etOtp=(EditText)findViewById(R.id.edtOtp);
        etPassword=(EditText)findViewById(R.id.edtPassword);
        etConfirmPassword=(EditText)findViewById(R.id.edtConfirmPassword);

        btnVerify=(Button)findViewById(R.id.buttonVerify);
        btnSubmit=(Button)findViewById(R.id.buttonSubmit);



    }

    /**
     * Takes the clicked View, the form a layout onClick handler needs. It warns when the code box
     * is empty and does nothing otherwise.
     */
    public void goVerify(View view)
    {
        if(etOtp.getText().toString().equals(""))
        {
            Toast.makeText(this, "Enter Otp",Toast.LENGTH_LONG).show();
        }
    }

    public void goSubmit(View view)
    {
        String password=etPassword.getText().toString();
        String confirmPassword=etConfirmPassword.getText().toString();
        if(password.equals("") || confirmPassword.equals(""))
        {
            Toast.makeText(this, "Fields Vaccant", Toast.LENGTH_LONG).show();

        }
        else
        {
            // The checks run in order: empty, then mismatch, then length. So "abc" with "abd"
            // reports the mismatch, while "abc" with "abc" reports the 6-character minimum.
            if(!password.equals(confirmPassword))
            {
                Toast.makeText(this, "Password and confirm password must be same", Toast.LENGTH_LONG).show();
            }
            else {
                if (confirmPassword.length() < 6) {
                    Toast.makeText(this, "Password Should be Minimum 6 Character", Toast.LENGTH_LONG).show();
                } else {
                    // Home is started first and this screen finished after, so pressing back on
                    // Home does not come back here.
                    Intent in = new Intent(this,Home.class);
                    startActivity(in);
                    finish();


                }
            }
        }

    }
}
