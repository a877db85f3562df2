/*
 * Shows the reviews for the list in Config.list_id and lets the user post a new review with a star
 * rating. callReviewData fetches the reviews with Volley and fills four parallel lists, which
 * callReview hands to AdapterReviewList. The submit button checks the form and stores the text and
 * rating in the review and rating fields. It then starts UploadData, an AsyncTask that posts them
 * as multipart form data on a background thread and reports the server's successcode on the main
 * thread.
 */
package layout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solrelix.eptins10.myeventapp.AndroidMultiPartEntity;
import com.solrelix.eptins10.myeventapp.Config;
import com.solrelix.eptins10.myeventapp.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewFragment extends Fragment {
    private ArrayList<Integer> listStarratings;
    private ArrayList<String> listReviewImages;
    private ArrayList<String> reviewText;
    private ArrayList<String> userName;
    TextView txtReview;
    RatingBar ratingBar;
    Button btnSubmit;
    EditText editTextReview;
    ProgressDialog prgDialog;
    ListView listView;
    String review,rating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_review,container,false);
        // One non-cancelable dialog serves both the review fetch and the upload, and each of them
        // hides it when it finishes.
        prgDialog = new ProgressDialog(getActivity());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        txtReview= (TextView) view.findViewById(R.id.txtReview);
        editTextReview= (EditText) view.findViewById(R.id.edtTxtReview);
        btnSubmit= (Button) view.findViewById(R.id.btnSubmit);
        ratingBar= (RatingBar) view.findViewById(R.id.ratingBar);
        // Fresh lists are made for each view creation, so a recreated view refetches its rows
        // without keeping the old ones.
        listReviewImages = new ArrayList<>();
        listStarratings= new ArrayList<>();
        reviewText= new ArrayList<>();
        userName= new ArrayList<>();
        listView= (ListView) view.findViewById(R.id.listReview);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copied into fields because UploadData reads them later on its background thread
                // instead of touching the views.
                review = editTextReview.getText().toString();
                rating= String.valueOf(ratingBar.getRating());
                // getRating returns a float, and String.valueOf(0f) is "0.0", so an untouched bar
                // is rejected. A half-star bar gives "0.5" and passes, and so does a review made
                // only of spaces.
                if(!review.equals("") && !rating.equals("0.0"))
                {
                    new UploadData().execute();
                }
                else
                {
                    Toast.makeText(getContext(),"Please give your review and rating",Toast.LENGTH_LONG).show();
                }
            }
        });

        callReviewData();

        return   view;
    }

    public void callReviewData(){
        prgDialog.show();
        // Config.list_id is read at call time and holds the id stored by the hotel list's most
        // recent tap.
        String url = "http://app-backend.example/all_reviews.php?list_id="+Config.list_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String dataString = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(dataString);
                    // Row i of each list describes the same review; the adapter relies on the four
                    // lists staying the same length.
                    for(int i =0;i<jsonArray.length();i++) {
                        listReviewImages.add(jsonArray.getJSONObject(i).getString("image"));
                        reviewText.add(jsonArray.getJSONObject(i).getString("review"));
                        userName.add(jsonArray.getJSONObject(i).getString("username"));
                        String ratingValue= jsonArray.getJSONObject(i).getString("rating");
                        // Same exact-text mapping as the hotel list: "1" selects star_4 and "5"
                        // selects stars, while a value such as "4.0" falls through to star_blank.
                        switch (ratingValue) {
                            case "1":
                                listStarratings.add(R.drawable.star_4);
                                break;
                            case "2":
                                listStarratings.add(R.drawable.star_3);
                                break;
                            case "3":
                                listStarratings.add(R.drawable.star_2);
                                break;
                            case "4":
                                listStarratings.add(R.drawable.star_1);
                                break;
                            case "5":
                                listStarratings.add(R.drawable.stars);
                                break;
                            default:
                                listStarratings.add(R.drawable.star_blank);
                                break;
                        }

                        // These run inside the loop, so the heading and a new adapter are set once
                        // per row, and the last adapter covers every row. An empty data array
                        // skips the loop and leaves the heading as the layout defines it.
                        txtReview.setText("RECENT REVIEWS");
                        callReview();
                        prgDialog.hide();
                    }
                    prgDialog.hide();
                } catch (JSONException e) {
                    // Any parse failure, such as a missing data key, shows the no-reviews heading
                    // rather than an error toast.
                    prgDialog.hide();
                    txtReview.setText("No Reviews Yet, Be The First... ");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                if(error instanceof NoConnectionError){
                    Toast.makeText(getActivity(),"No Net Connection",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getActivity(),"Slow Net Connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        // One attempt with a 50,000 ms timeout and no retries; every failure other than
        // NoConnectionError shows the slow-connection toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    public void callReview(){
        listView.setAdapter(new AdapterReviewList(this,listReviewImages,listStarratings,reviewText,userName));
    }

    /**
     * Runs the upload through Apache HttpClient off the main thread. onPreExecute and
     * onPostExecute run on the main thread and share the fragment's dialog.
     */
    private class UploadData extends AsyncTask<Void, Integer, String> implements AndroidMultiPartEntity.ProgressListener {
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

        private String uploadFile() {
            // On failure this holds the exception text instead. That text then fails JSON parsing
            // in onPostExecute, which shows the not-submitted toast.
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://app-backend.example/insert_reviews.php");
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(this);
                // Four text parts go out: the list id, the user's mobile number from
                // Config.usernumber, and the review and rating captured at click time. The rating
                // is sent as float text, such as "4.0".
                entity.addPart("list_id", new StringBody(Config.list_id));
                entity.addPart("user_mobile", new StringBody(Config.usernumber));
                entity.addPart("review", new StringBody(review));
                entity.addPart("rating", new StringBody(rating));
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                responseString = EntityUtils.toString(r_entity);
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }
            // A new client is made for each upload, and its connection manager is shut down after
            // the call once either caught exception has been handled.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            prgDialog.hide();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // 1 shows the thank-you dialog and 2 the already-submitted toast. Any other value,
                // or a missing key through the catch, shows "Review Not Submitted".
                int successcode= jsonObject.getInt("successcode");
                if (successcode ==1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("MyEvent manager");
                    builder.setMessage("Thank You For Review\nWait For Approval!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    // Only a successful post clears the typed text. Every outcome except a parse
                    // failure resets the bar to 2 stars, so it never returns to the "0.0" that
                    // submit rejects.
                    editTextReview.setText("");
                    ratingBar.setRating(2);
                }
                else if (successcode ==2) {
                    Toast.makeText(getActivity(),"Review already Submitted",Toast.LENGTH_LONG).show();
                    // Here the typed review stays in place, and only its hint is cleared.
                    editTextReview.setHint("");
                    ratingBar.setRating(2);
                }
                else{
                    Toast.makeText(getActivity(),"Review Not Submitted",Toast.LENGTH_LONG).show();
                    editTextReview.setHint("");
                    ratingBar.setRating(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(),"Review Not Submitted",Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Required by AndroidMultiPartEntity.ProgressListener because this task passes itself to
         * the entity. The dialog shows no byte progress, so nothing happens here.
         */
        @Override
        public void transferred(long num) {
        }
    }
}
