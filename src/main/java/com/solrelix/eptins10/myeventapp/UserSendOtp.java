/*
 * Shows the code-entry screen with its field prefilled from the "unique" intent extra, which
 * UserLogin sets to "2", and leads on to city selection.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class UserSendOtp extends AppCompatActivity {
    EditText eotp;
    String otp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_send_otp);
        otp=getIntent().getStringExtra("unique");
        eotp=(EditText)findViewById(R.id.euserotp);
        eotp.setText(otp);
    }
    /**
     * Opens UserLocation without finishing, so Back returns to this screen.
     */
    public void goLocation(View view)
    {
        Intent in =new Intent(this,UserLocation.class);
        startActivity(in);
    }
}
