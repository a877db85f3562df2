/*
 * Lets a vendor edit an existing listing's description, gallery images, facilities and search
 * tags, then posts the whole listing back to the server. onCreate fills the screen from shared
 * Config values through setData, and starts callFacilities; the response fills the facility
 * spinner and then callFacilityAdd marks the facilities that were saved before. The tag listener,
 * the spinner listener, the image picker result and the delete dialogs keep the searchTags,
 * facilityIds, savedFacilityIds and imagePaths lists current. goFinish validates the input and
 * runs UploadData, which sends a multipart POST off the UI thread and reacts to the server's
 * successcode.
 */
package com.solrelix.eptins10.myeventapp;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import mabbas007.tagsedittext.TagsEditText;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the tag field and the facility spinner, so the widget callbacks below
 * keep the lists that UploadData reads in step with what is on screen.
 */
public class VendorViewAllTag extends AppCompatActivity implements TagsEditText.TagsEditListener,MultiSelectionSpinner.OnMultipleItemsSelectedListener {

    private static final String TAG = "VendorTag";
    /**
     * Request code for the storage permission request, matched again in
     * onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    public String count = "0";
    /**
     * Counts the paths returned by one picker result; onActivityResult resets it to zero each
     * time.
     */
    int c = 0;
    Collection<String> myCollection = new HashSet<>();
    String st;
    List tag;
    ArrayList<String> facilityNames;
    ImageView imageView;
    ProgressDialog prgDialog;
    MultiSelectionSpinner multiSelectionSpinner;
    EditText edtAbout;
    LinearLayout linearLayout;
    String about;
    /**
     * Facility ids chosen in the spinner during this visit; when not empty, UploadData sends these
     * instead of savedFacilityIds.
     */
    List facilityIds;
    /**
     * Ids of the facilities saved before, filled by callFacilityAdd and cleared by selectedStrings
     * once the user changes the selection.
     */
    List savedFacilityIds;
    /**
     * Local file paths picked during this visit, at most five, each sent to the server as its own
     * file part.
     */
    List imagePaths;
    /**
     * Mirror of the tag widget's current tags, rebuilt whenever they change and sent as searchtags
     * parts.
     */
    List searchTags;
    String path;
    private GoogleApiClient client;
    private TagsEditText mTagsEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_view_all_tag);
        mTagsEditText = (TagsEditText) findViewById(R.id.tagsEditText);
        mTagsEditText.setTagsListener(this);
        mTagsEditText.setTagsWithSpacesEnabled(true);
        edtAbout = (EditText)findViewById(R.id.edtAbout);
        // The placeholder sits at index 0, so facility positions in the spinner start at 1 and
        // selectedStrings has to skip it.
        facilityNames = new ArrayList<String>();
        facilityNames.add("Select Facilities");
        searchTags = new ArrayList();
        facilityIds = new ArrayList();
        savedFacilityIds = new ArrayList();
        imagePaths = new ArrayList();
        tag = new ArrayList();
        linearLayout = (LinearLayout)findViewById(R.id.imageLayout);
        // Runs only after mTagsEditText, edtAbout and linearLayout are bound, because setData
        // writes into all three.
        setData();
        st ="";
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        // Bound before callFacilities queues its request, because the response handler calls
        // callFacilityAdd, which uses the spinner.
        multiSelectionSpinner = (MultiSelectionSpinner) findViewById(R.id.mySpinner);
        // The request is asynchronous, so the spinner stays empty until the facility list arrives
        // on the main thread.
        callFacilities();
        initImageLoader();
        init();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Fills the description, one thumbnail per image already stored on the server, and the saved
     * tags from Config. Each thumbnail gets a confirm-to-delete handler that removes the image on
     * the server and from Config.vendorImages.
     */
    public void setData()
    {
        edtAbout.setText(Config.vendorabout);
        for(int i=0;i<Config.vendorImages.size();i++)
        {
            final ImageView imageView = new ImageView(this);
            // Server thumbnails are 100 by 60 pixels with a 10 pixel top and left margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 60);
            layoutParams.setMargins(10,10,0,0);
            imageView.setLayoutParams(layoutParams);

            // MemoryPolicy.NO_CACHE makes Picasso neither read from nor store into its memory
            // cache, so each image is fetched fresh; the error drawable is shown if loading fails.
            Picasso.with(this)
                    .load("http://listings.example/images/"+Config.vendorImages.get(i))
                    .fit()
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.eventlogo)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageView);
            linearLayout.addView(imageView);
            // Kept by name so that earlier deletions do not shift it
            final String image = Config.vendorImages.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(VendorViewAllTag.this);
                    builder.setTitle("MyEvent manager");
                    builder.setMessage("Sure You Want To Delete This Image!");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {

                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    imageView.setVisibility(View.GONE);
                                    // The server id is looked up in Config.listImagesId by image
                                    // name, and the view is already hidden before the request goes
                                    // out.
                                    callDeleteImage(Config.listImagesId.get(image));
                                    // Removing the name makes goFinish count this image as gone
                                    // when it checks that at least one image remains.
                                    Config.vendorImages.remove(image);
                                }
                            })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            builder.setCancelable(true);
                                        }
                                    });
                    builder.show();
                }

            });
        }
        // Copies the saved tags into an array for setTags; for example, three saved tags give an
        // array of length three. The size check skips setTags when there are none.
        if(Config.vendortag.size()!=0){
            String[] st = new String[Config.vendortag.size()];
            for(int i=0;i<Config.vendortag.size();i++)
            {
                st[i] = Config.vendortag.get(i);
            }
            if (st.length > 0) {
                mTagsEditText.setTags(st);
            }
        }


    }
    /**
     * Posts the image id as the form field image_id. Both listeners are empty, so whatever the
     * server answers, the screen and Config keep the state set by the delete dialog.
     */
    public void callDeleteImage(final String id)
    {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://listings.example/delete_list_image.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {



                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("image_id",id);
                return params;
            }
        };
        // 50000 ms timeout with zero retries, so a slow request is sent only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(VendorViewAllTag.this);
        requestQueue.add(stringRequest);
    }

    /*<------------------------------------Spinner Data Start--------------------------------*/

    public void callFacilities() {
        // Reads the facility list; the "data" value is taken as text and parsed again as a JSON
        // array whose items carry f_id and facility_name.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://listings.example/all_facilities.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{

                            JSONObject jsonObject = new JSONObject(response);
                            String c = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                String f_id = jsonArray.getJSONObject(i).getString("f_id");
                                String fname = jsonArray.getJSONObject(i).getString("facility_name");
                                // Builds the name-to-id map that callFacilityAdd and
                                // selectedStrings use to turn spinner names back into ids.
                                Config.vendorFaclityId.put(fname,f_id);
                                facilityNames.add(fname);

                            }
                            // Called only after every name has been appended, so the saved
                            // selection is matched against the complete list.
                            callFacilityAdd();
                        }
                        catch (JSONException e)
                        {
                            // On malformed data callFacilityAdd never runs, so the spinner gets no
                            // items and no saved facilities.
                            e.printStackTrace();
                            Toast.makeText(VendorViewAllTag.this,"Error Try Again",Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Only NoConnectionError gets its own message; every other failure, such
                        // as a timeout or a server error, is reported as a slow connection.
                        if(error instanceof NoConnectionError)
                        {
                            Toast.makeText(VendorViewAllTag.this,"No Net Connection",Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(VendorViewAllTag.this,"Slow Net Connection",Toast.LENGTH_LONG).show();
                        }

                    }
                });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(VendorViewAllTag.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Treats each entry of Config.f_id as a facility name. It finds that name's position in
     * facilityNames to preselect it, then maps it to an id. Example: with names [Select
     * Facilities, Wifi, Parking] and f_id [Parking], the selection array is [2] and
     * savedFacilityIds gets the id of Parking. indexOf yields -1 for a name that is not in the
     * list.
     */
    public void callFacilityAdd()
    {
        int i[] = new int[Config.f_id.size()];
        for(int j=0;j<Config.f_id.size();j++)
        {
            i[j] = facilityNames.indexOf(Config.f_id.get(j));
        }
        // Items are set before the selection so the indexes refer to the list just loaded, and the
        // listener is attached afterwards.
        multiSelectionSpinner.setItems(facilityNames);
        multiSelectionSpinner.setSelection(i);
        multiSelectionSpinner.setListener(this);
        for(int k=0;k<Config.f_id.size();k++)
        {
            // A name missing from the map gives a null id, which is still added.
            String id = Config.vendorFaclityId.get(Config.f_id.get(k));
            savedFacilityIds.add(id);
        }

    }
    /**
     * Click handler wired from the layout. It requires a non-empty description and at least one
     * image, counting both the server images still kept and the newly picked paths. For example,
     * deleting every server image and picking none shows the image toast, and nothing is uploaded.
     */
    public void goFinish(View v)
    {
        about = edtAbout.getText().toString();

        if(about.equals("")){
            Toast.makeText(VendorViewAllTag.this,"Provide Information about You",Toast.LENGTH_LONG).show();
        }
        else if(Config.vendorImages.size()==0 && imagePaths.size()==0){
            Toast.makeText(VendorViewAllTag.this,"Provide Atleast One Image",Toast.LENGTH_LONG).show();
        }
        else{
            new UploadData().execute();
        }
    }
    @Override
    public void onStart() {
        super.onStart();

        // The client must be connected before the view action starts; onStop ends the same action
        // before disconnecting.
        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VendorViewAllTag Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.eptins10.myeventapp/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "VendorViewAllTag Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.example.eptins10.myeventapp/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    ///// tag code
    @Override
    public void onTagsChanged(Collection<String> tags) {
        // Clearing first makes searchTags a copy of the widget's full current set rather than a
        // running total.
        searchTags.clear();
        Log.d(TAG, "Tags changed: " );
        for (String elem : tags){
            System.out.println("elem = " + elem);
            searchTags.add(elem);
        }
        Log.d(TAG, tags.toString());
        Log.d(TAG, Arrays.toString(tags.toArray()));
    }

    @Override
    public void onEditingFinished() {
        Log.d(TAG, "OnEditing finished" );
    }


    //// ListData Update  HTTP Post
    private class UploadData extends AsyncTask<Void, Integer ,String> implements AndroidMultiPartEntity.ProgressListener {

        long totalSize = 0;
        @Override
        protected void onPreExecute() {
            prgDialog.show();
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }
        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://listings.example/update_listing.php");
            try {

                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(this);
                int j =0;
                int k =0;
                // Listing fields come from the shared Config values; only about comes from this
                // screen, read by goFinish just before the task starts.
                entity.addPart("name", new StringBody(Config.vendorname));
                entity.addPart("minprice", new StringBody(Config.lower));
                entity.addPart("maxprice", new StringBody(Config.higer));
                entity.addPart("city", new StringBody(Config.vendorcity));
                entity.addPart("location", new StringBody(Config.vendorlocationID));
                entity.addPart("category", new StringBody(Config.cat_id));
                entity.addPart("subcategory", new StringBody(Config.subcat_id));
                entity.addPart("contact_person", new StringBody(Config.vendorcontactperson));
                entity.addPart("phone", new StringBody(Config.vendorphone));
                entity.addPart("email", new StringBody(Config.vendoremail));
                entity.addPart("website", new StringBody(Config.vendorwebsite));
                entity.addPart("star_rating", new StringBody(Config.vendorstarrating));
                entity.addPart("lat", new StringBody(Config.vendorlocationlat));
                entity.addPart("lng", new StringBody(Config.vendorlng));
                entity.addPart("about", new StringBody(about));
                entity.addPart("list_id", new StringBody(Config.vList_id));
                entity.addPart("vendor_mobile", new StringBody(Config.vendornumber));

                int i = 0;
                if(imagePaths.size()!=0) {
                    for (i = 0; i < imagePaths.size(); i++) {
                        File sourceFile = new File(imagePaths.get(i).toString());
                        FileBody bin = new FileBody(sourceFile);
                        entity.addPart("image" + i, bin);

                    }
                    // After the loop i equals the number of paths; for example, two picks send
                    // image0, image1 and file_count "2". With no new images neither the file parts
                    // nor file_count are sent.
                    entity.addPart("file_count", new StringBody(i+""));
                }
                // A selection made during this visit takes priority; otherwise the previously
                // saved ids are sent again. When both lists are empty, no facility parts are sent.
                if(facilityIds.size()!=0)
                {
                    for(Object o:facilityIds)
                    {
                        entity.addPart("facility["+j+"]",new StringBody(o.toString()));
                        j++;
                    }
                }
                else if(savedFacilityIds.size()!=0)
                {
                    for(Object o:savedFacilityIds)
                    {
                        entity.addPart("facility["+j+"]",new StringBody(o.toString()));
                        j++;
                    }
                }
                if(searchTags.size()!=0)
                {
                    for(Object o:searchTags)
                    {
                        // Tags are sent as indexed fields searchtags[0], searchtags[1] and so on,
                        // in the widget's order.
                        entity.addPart("searchtags["+k+"]",new StringBody(o.toString()));
                        k++;
                    }
                }
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                // The response body becomes the result. On an I/O or protocol failure the
                // exception text is returned instead; it does not parse as JSON, so onPostExecute
                // shows the error toast.
                responseString = EntityUtils.toString(r_entity);

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                Log.d(TAG,responseString);
            } catch (IOException e) {
                responseString = e.toString();
                Log.d(TAG,responseString);

            }

            // Shuts down the connection manager after both success and a caught exception, because
            // the client is created anew for each upload.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden before parsing, so the dialog goes away even when the reply is not JSON.
            prgDialog.hide();
            try{
                JSONObject jsonObject = new JSONObject(result);
                int successcode = jsonObject.getInt("successcode");
                // 1 means the update succeeded: Home is started and this screen finishes, so going
                // back does not return to it. 2 means the listing already exists and 0 means a
                // server error; any other code is reported as a slow connection.
                if(successcode == 1){
                    Toast.makeText(VendorViewAllTag.this,"Data Updated ",Toast.LENGTH_LONG).show();
                    Intent i = new Intent(VendorViewAllTag.this,Home.class);
                    startActivity(i);
                    finish();

                }
                else if(successcode == 2)
                {
                    Toast.makeText(VendorViewAllTag.this,"Already Exist",Toast.LENGTH_LONG).show();
                }
                else if(successcode == 0)
                {
                    Toast.makeText(VendorViewAllTag.this,"Error Try Again",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(VendorViewAllTag.this,"Slow Net Connection",Toast.LENGTH_LONG).show();
                }



            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(VendorViewAllTag.this,"Error Try Again",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void transferred(long num) {

        }
    }

    /*<--------------------------------------------------------------------------------------------------*/
    private void initImageLoader() {
        // Sets up the process-wide ImageLoader singleton with disc caching, stretched exact
        // scaling, RGB_565 bitmaps (two bytes per pixel) and a weak-reference memory cache.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions).memoryCache(
                new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }
    ImageLoader imageLoader;
    Handler handler;
    /**
     * Tapping the add-image view opens the multiple picker only when storage read permission is
     * held; otherwise it asks for the permission first.
     */
    private void init() {

        handler = new Handler();
        imageView = (ImageView)findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (!isReadStorageAllowed()) {
                    requestStoragePermission();
                } else {
                    // Opens the multiple image picker
                    Intent i = new Intent(Config.ACTION_MULTIPLE_PICK);
                    startActivityForResult(i, 200);
                }
            }
        });
    }
    /**
     * Returns true only when READ_EXTERNAL_STORAGE is granted.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
            //If the user has denied the permission previously your code will come to this block
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant the picker opens at once with the same request code 200, so the user
                // does not have to tap again; a denial does nothing.
                startActivityForResult(new Intent(Config.ACTION_MULTIPLE_PICK), 200);

            } else {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        c=0;
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen local paths as the string array extra all_path.
            String[] all_path = data.getStringArrayExtra("all_path");

            ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();

            for (String string : all_path) {
                c++;
            }
            try {
                // The cap counts only images picked during this visit, not server images. Example:
                // with 2 already picked, choosing 4 gives 6, which exceeds 5, so none of the 4 are
                // added.
                if (c + imagePaths.size() <= 5) {
                    for (String string : all_path) {
                        CustomGallery item = new CustomGallery();
                        item.sdcardPath = string;
                        path = string;
                        imagePaths.add(string);

                        // Captured so the delete handler removes this exact path from imagePaths.
                        final String st = string;

                            final ImageView imageView = new ImageView(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                            layoutParams.setMargins(10,10,0,0);
                            imageView.setLayoutParams(layoutParams);

                            // Decodes the full file without downsampling; an OutOfMemoryError from
                            // this is caught below.
                            imageView.setImageBitmap(BitmapFactory.decodeFile(string));
                            imageView.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(VendorViewAllTag.this);
                                    builder.setTitle("MyEvent manager");
                                    builder.setMessage("Sure You Want To Delete This Image!");
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                    // Removing the path keeps it out of the upload and
                                                    // frees a slot under the five-image cap.
                                                    imagePaths.remove(st);
                                                    imageView.setVisibility(View.GONE);
                                                }
                                            })
                                            .setNegativeButton("Cancel",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            builder.setCancelable(true);
                                                        }
                                                    });
                                    builder.show();
                                }

                            });

                            linearLayout.addView(imageView);
                        dataT.add(item);



                    }
                } else {
                    Toast.makeText(this, "Can't take more then 5 images", Toast.LENGTH_LONG).show();

                }
            }catch (OutOfMemoryError e){
                // Restarts the screen with its own intent. The new instance runs onCreate with
                // empty lists, so images picked before the error are dropped.
                Intent intent=getIntent();
                finish();
                startActivity(intent);
            }
        }
    }


    @Override
    public void selectedIndices(List<Integer> indices) {

    }

    /**
     * Rebuilds facilityIds from the chosen names, skipping the placeholder. It also clears
     * savedFacilityIds so the upload reflects only the new choice. Example: choosing Wifi and
     * Parking stores their two ids from Config.vendorFaclityId; clearing every choice leaves both
     * lists empty.
     */
    @Override
    public void selectedStrings(List<String> strings) {

        int size = strings.size();
        facilityIds.clear();
        savedFacilityIds.clear();
        for(int i=0;i<strings.size();i++)
        {
            String fname = strings.get(i);
            if(!fname.equals("Select Facilities"))
            {
                String id = Config.vendorFaclityId.get(fname);
                facilityIds.add(id);
            }

        }

    }
}
