/*
 * Collects the last part of a vendor listing (free-form search tags, facilities chosen from a list
 * fetched from the server, an "about" text and up to five local images) and posts it together with
 * the vendor fields held in Config as one multipart request. onCreate wires the views, starts the
 * facility fetch and configures the image loader. After that, the tag editor, spinner and
 * image-picker callbacks keep searchTags, facilityIds and imagePaths in step with what the user
 * sees. goFinish checks the input and starts UploadData, which sends the request off the UI
 * thread; onPostExecute then turns the server's successcode into a dialog or a toast. Picking
 * images needs READ_EXTERNAL_STORAGE, and both the tap handler and the permission result launch
 * the picker with request code 200.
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
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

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
 * Registered as the listener of the tag editor in onCreate and of the facility spinner in
 * callFacilityAdd; those callbacks are the only places that write searchTags and facilityIds.
 */
public class VendorTag extends AppCompatActivity implements TagsEditText.TagsEditListener, MultiSelectionSpinner.OnMultipleItemsSelectedListener {

    private static final String TAG = "VendorTag";
    private TagsEditText mTagsEditText;
    ProgressDialog prgDialog;
    EditText edtAbout;
    /**
     * Request code that onRequestPermissionsResult matches; results carrying any other code are
     * ignored there.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    Handler handler;
    MultiSelectionSpinner multiSelectionSpinner;
    ArrayList<String> facilityNames;
    LinearLayout linearLayout;
    /**
     * Raw lists: searchTags holds tag strings, facilityIds holds server ids, and imagePaths holds
     * file paths of picked images, kept to at most five by the check in onActivityResult.
     */
    List searchTags;
    List facilityIds;
    List imagePaths;
    /**
     * Number of paths in the latest pick; reset to 0 on every onActivityResult call.
     */
    int c = 0;
    String about;
    String action;
    String path;
    ImageLoader imageLoader;
    ImageView imageView;
    Collection<String> myCollection = new HashSet<String>();
    public String count = "0";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_tag);
        mTagsEditText = (TagsEditText) findViewById(R.id.tagsEditText);
        mTagsEditText.setTagsListener(this);
        mTagsEditText.setTagsWithSpacesEnabled(true);
        edtAbout = (EditText) findViewById(R.id.edtAbout);
        facilityNames = new ArrayList<String>();
        // Index 0 is a placeholder; server names are appended after it, and selectedStrings skips
        // this exact text so it never becomes an id.
        facilityNames.add("Select Facilities");
        searchTags = new ArrayList();
        facilityIds = new ArrayList();
        imagePaths = new ArrayList();
        linearLayout = (LinearLayout) findViewById(R.id.imageLayout);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        multiSelectionSpinner = (MultiSelectionSpinner) findViewById(R.id.mySpinner);
        // Returns at once; the spinner receives its items only when the response arrives, so it
        // stays empty until then and stays empty on a network error.
        callFacilities();
        initImageLoader();
        init();
    }

    /**
     * Checks run in order: images first, then the about text. Only an exactly empty text is
     * refused, so " " passes. Tags and facilities are optional and simply add no parts when empty.
     */
    public void goFinish(View v) {
        about = edtAbout.getText().toString();
        if (imagePaths.size() == 0) {
            Toast.makeText(this, "Select Images", Toast.LENGTH_LONG).show();
        } else if (about.equals("")) {
            Toast.makeText(this, "Provide Information about You", Toast.LENGTH_LONG).show();
        } else {
            // A new task is created per tap; the progress dialog shown in onPreExecute is not
            // cancelable and stays up until onPostExecute hides it.
            new UploadData().execute();
        }

    }

    /**
     * Loads facility names and ids with one GET. The "data" value is read as text and parsed again
     * as a JSON array, and each element needs both f_id and facility_name, otherwise the loop
     * stops with a JSONException.
     */
    public void callFacilities() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://vendorhub.example/all_facilities.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String c = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(c);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String f_id = jsonArray.getJSONObject(i).getString("f_id");
                                String fname = jsonArray.getJSONObject(i).getString("facility_name");
                                // Maps names to ids for selectedStrings. A repeated name
                                // overwrites its earlier id, while facilityNames keeps both entries.
                                Config.vendorFaclityId.put(fname, f_id);
                                facilityNames.add(fname);
                            }
                            // Runs on success and also on a parse failure, so a response that
                            // breaks at its third element still shows the placeholder plus the two
                            // names read before the error.
                            callFacilityAdd();
                        } catch (JSONException e) {
                            callFacilityAdd();
                            e.printStackTrace();
                        }

                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a toast is shown here; callFacilityAdd is not called, so the
                        // spinner gets no items.
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(VendorTag.this, "No Net Connection", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VendorTag.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
                        }

                    }
                });
        // 50-second timeout with zero retries: one attempt, after which the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every call shares the app's one request queue.
        RequestQueue requestQueue = Config.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Items are set before the selection, and index 0 (the placeholder) is preselected; the
     * listener is attached last.
     */
    public void callFacilityAdd() {
        multiSelectionSpinner.setItems(facilityNames);
        multiSelectionSpinner.setSelection(new int[]{0});
        multiSelectionSpinner.setListener(this);
    }

    /**
     * Listens to the Tags change event and keeps the current user tags.
     * Tags is the list of tags that the user had inserted by
     * the moment this event was called.
     */
    public void onTagsChanged(Collection<String> tags) {
        // Cleared first so searchTags always mirrors the full current tag set rather than
        // accumulating.
        searchTags.clear();
        Log.d(TAG, "Tags changed: ");
        for (String elem : tags) {
            System.out.println("elem = " + elem);
            searchTags.add(elem);
        }
        Log.d(TAG, tags.toString());
        Log.d(TAG, Arrays.toString(tags.toArray()));
    }

    /**
     * Called when the user finishes editing the tags.
     */
    public void onEditingFinished() {
        Log.d(TAG, "OnEditing finished");
    }

    /**
     * Configures the library's shared ImageLoader: disk caching, images stretched exactly to their
     * target size, RGB_565 bitmaps at two bytes per pixel, and a memory cache held through weak
     * references.
     */
    private void initImageLoader() {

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

    private void init() {

        handler = new Handler();

        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without read access the picker starts only once the permission is granted.
                if (!isReadStorageAllowed()) {
                    requestStoragePermission();
                } else {
                    // Opens the multi-pick screen; its result comes back to onActivityResult under
                    // request code 200 with the paths in the "all_path" extra.
                    Intent i = new Intent(Config.ACTION_MULTIPLE_PICK);
                    startActivityForResult(i, 200);
                }
            }
        });
    }

    /*We are calling this method to check the permission status*/
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    /*Requesting permission*/
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }


    /**
     * Only the first grant result is read because a single permission is requested. On a denial
     * the picker stays closed, and the next tap on imageView asks again.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(Config.ACTION_MULTIPLE_PICK), 200);
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //If user is selected any image then this block will execute....
        c = 0;
        if (requestCode == 200) {

            if (resultCode == Activity.RESULT_OK) {

                //Getting the array list of selected image path.. using for loop...
                String[] all_path = data.getStringArrayExtra("all_path");

                ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();

                // Only counts, so c ends equal to all_path.length.
                for (String string : all_path) {
                    c++;
                }
                // The limit counts this pick together with the paths imagePaths keeps from earlier
                // picks, so picks of 3 and then 4 images are refused at the second.
                if (c + imagePaths.size() <= 5) {

                    try {
                        // For each path, the path is added to imagePaths and a 100x100 thumbnail
                        // with 10-pixel left and top margins is appended to linearLayout.
                        // BitmapFactory decodes the whole file, which is why this loop sits inside
                        // the OutOfMemoryError catch.
                        for (final String string0 : all_path) {
                            CustomGallery item = new CustomGallery();
                            item.sdcardPath = string0;
                            path = string0;
                            imagePaths.add(string0);
                            // Captured so the delete dialog removes this exact path.
                            // remove(Object) drops the first equal entry, so a path picked twice
                            // loses one entry per delete.
                            final String st = string0;
                            final ImageView imageView = new ImageView(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                            layoutParams.setMargins(10, 10, 0, 0);
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(BitmapFactory.decodeFile(string0));
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    final AlertDialog.Builder builder = new AlertDialog.Builder(VendorTag.this);
                                    builder.setTitle("MyEvent manager");
                                    builder.setMessage("Sure You Want To Delete This Image!");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            imagePaths.remove(st);
                                            // The thumbnail is hidden with GONE and left in
                                            // linearLayout; only imagePaths decides what is
                                            // uploaded.
                                            imageView.setVisibility(View.GONE);
                                            imageView.destroyDrawingCache();

                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            builder.setCancelable(true);
                                        }
                                    });
                                    builder.show();
                                }
                            });
                            linearLayout.addView(imageView);

                            dataT.add(item);

                        }

                    } catch (OutOfMemoryError e) {

                        e.printStackTrace();
                        // Restarts the screen with the same intent. The new instance starts with
                        // empty lists, so every image picked so far, including the ones added
                        // before the error, is dropped.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Can't take more then 5 images", Toast.LENGTH_LONG).show();
                }

            }
        }
    }


    /**
     * Left empty; the selection is handled by name in selectedStrings.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {
    }


    /**
     * Maps the chosen names to ids through Config.vendorFaclityId, which callFacilities fills.
     * Example: ["Select Facilities", "Parking"] leaves facilityIds holding only the id stored for
     * "Parking".
     */
    @Override
    public void selectedStrings(List<String> strings) {
        int size = strings.size();
        String id;
        // Rebuilt on every selection change, so facilityIds holds exactly the ids of the current
        // selection.
        facilityIds.clear();
        for (int i = 0; i < strings.size(); i++) {
            String fname = strings.get(i);
            if (!fname.equals("Select Facilities")) {
                id = Config.vendorFaclityId.get(fname);
                facilityIds.add(id);
            }
        }
    }

    /**
     * Uploading the file to server
     */
    private class UploadData extends AsyncTask<Void, Integer, String> implements AndroidMultiPartEntity.ProgressListener {
        /**
         * Set to the body length just before sending.
         */
        long totalSize = 0;

        @Override
        protected void onPreExecute() {
            prgDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the UI thread and reads imagePaths, facilityIds, searchTags and about as they are at
            // this moment.
            return uploadFile();
        }

        /**
         * Builds the body: the Config fields and about, then image0 to imageN-1 with file_count N,
         * then facility[j] and searchtags[k] numbered from 0. Example: 2 images, 3 facilities and
         * no tags give image0, image1, file_count "2" and facility[0] to facility[2], with no
         * searchtags parts.
         */
        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://vendorhub.example/insert_listing.php");

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(this);
                int j = 0;
                int k = 0;

                entity.addPart("name", new StringBody(Config.vendorname));
                entity.addPart("minprice", new StringBody(Config.lower));
                entity.addPart("maxprice", new StringBody(Config.higer));
                entity.addPart("city", new StringBody(Config.vendorcity));
                entity.addPart("location", new StringBody(Config.vendorlocaton));
                entity.addPart("category", new StringBody(Config.vendorcatergory));
                entity.addPart("subcategory", new StringBody(Config.vendorsubcategory));
                entity.addPart("contact_person", new StringBody(Config.vendorcontactperson));
                entity.addPart("phone", new StringBody(Config.vendorphone));
                entity.addPart("email", new StringBody(Config.vendoremail));
                entity.addPart("website", new StringBody(Config.vendorwebsite));
                entity.addPart("star_rating", new StringBody(Config.vendorstarrating));
                entity.addPart("lat", new StringBody(Config.vendorlocationlat));
                entity.addPart("lng", new StringBody(Config.vendorlng));
                // about holds the value goFinish read from edtAbout before starting the task.
                entity.addPart("about", new StringBody(about));
                entity.addPart("vendor_mobile", new StringBody(Config.vendornumber));


                // Declared outside the loop so that after it ends i equals the number of image
                // parts sent as file_count.
                int i = 0;
                for (; i < imagePaths.size(); i++) {
                    FileBody bin = new FileBody(new File(imagePaths.get(i).toString()));
                    entity.addPart("image" + i, bin);
                }
                entity.addPart("file_count", new StringBody(i + ""));

                if (facilityIds.size() != 0) {
                    for (Object facilityId : facilityIds) {
                        entity.addPart("facility[" + j + "]", new StringBody(facilityId.toString()));
                        j++;
                    }
                }
                if (searchTags.size() != 0) {
                    for (Object searchTag : searchTags) {
                        entity.addPart("searchtags[" + k + "]", new StringBody(searchTag.toString()));
                        k++;
                    }
                }
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                responseString = EntityUtils.toString(r_entity);
            } catch (ClientProtocolException e) {
                // On failure the exception text is returned. It is not JSON, so onPostExecute
                // prints a stack trace and shows the error message.
                responseString = e.toString();
                Log.d(TAG, responseString);
            } catch (IOException e) {
                responseString = e.toString();
                Log.d(TAG, responseString);
            }

            // Reached after success and after either caught exception, so the connection manager
            // is shut down on those paths.
            httpclient.getConnectionManager().shutdown();
            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            prgDialog.hide();
            int successcode = 0;
            try {
                JSONObject jsonObject = new JSONObject(result);
                successcode = jsonObject.getInt("successcode");
                if (successcode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VendorTag.this);
                    builder.setTitle("MyEvent manager");
                    builder.setMessage("Thank You For Listing\nWait For Approval!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Home is started and this screen finished, so Back does not return to
                            // the filled form.
                            Intent i = new Intent(VendorTag.this, Home.class);
                            startActivity(i);
                            finish();
                        }
                    });
                    builder.show();
                } else if (successcode == 2) {
                    Toast.makeText(VendorTag.this, "Already Exist", Toast.LENGTH_LONG).show();
                } else if (successcode == 0) {
                    Toast.makeText(VendorTag.this, "Error Try Again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VendorTag.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(VendorTag.this, "Error Try Again", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Progress callback required by AndroidMultiPartEntity.ProgressListener; its body is
         * empty, so the dialog shows no progress.
         */
        public void transferred(long num) {
        }
    }
}
