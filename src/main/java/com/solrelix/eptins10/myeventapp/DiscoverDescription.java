/*
 * Shows the details of one item whose values arrive as Intent extras from the screen that launched
 * it. The "Name", "Title" and "Content" strings fill three text views, and the "Image" string is a
 * file name that is loaded from the image server into the picture. The up arrow in the action bar
 * closes the screen.
 */
package com.solrelix.eptins10.myeventapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class DiscoverDescription extends AppCompatActivity {
    TextView txtViewnames,txtViewTitle,txtDescription;
    ImageView imgView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_description);

        txtViewnames=(TextView)findViewById(R.id.textViewNames);
        txtViewTitle=(TextView)findViewById(R.id.textViewTitle);
        txtDescription=(TextView)findViewById(R.id.tvDescription);
        imgView=(ImageView)findViewById(R.id.imageViewImages);

        txtViewnames.setText(getIntent().getStringExtra("Name"));
        txtViewTitle.setText(getIntent().getStringExtra("Title"));
        txtDescription.setText(getIntent().getStringExtra("Content"));
        // The file name is appended to the fixed images URL. fit() scales the bitmap to the
        // ImageView's measured size, the animated placeholder shows while it downloads, and the
        // logo replaces it if the load fails.
        Picasso.with(this)
                .load("http://app-server.example/images/"+getIntent().getStringExtra("Image"))
                .fit()
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.eventlogo)
                .into(imgView);


        getSupportActionBar();
        // Together with setHomeButtonEnabled this shows the up arrow, and a tap on it reaches
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);





    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret=false;
        switch(item.getItemId()){
            // Finishing drops this screen so the one below it returns; every other item falls
            // through to the default handling.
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

}
