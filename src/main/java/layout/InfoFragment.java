/*
 * Loads the details of the list chosen in Config.list_id and fills the info screen with its name,
 * description and a row of facility icons. onCreateView binds the views and a non-cancelable
 * progress dialog. callFacilities then queues one Volley GET, whose callbacks run on the main
 * thread and write straight into those views. The request is kept in a field so that onDestroyView
 * can cancel it along with the dialog, and its callbacks are then not delivered to a view that is
 * gone.
 */
package layout;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solrelix.eptins10.myeventapp.Config;
import com.solrelix.eptins10.myeventapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment {
    TextView tvName,tvAbout;
    private RecyclerView mRecyclerView;
    ProgressDialog prgDialog;
    RecyclerView recyclerView;
    LinearLayout ll_vertical,ll_horizontal;
    private ArrayList<String> names;
    private ArrayList<String> images;
    StringRequest stringRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        tvName = (TextView) view.findViewById(R.id.listname1);
        tvAbout=(TextView) view.findViewById(R.id.tv_fragment_info_about);
        ll_horizontal=(LinearLayout) view.findViewById(R.id.linearLayoutHorizontal);
        // The dialog is non-cancelable, so the user waits until a callback hides it or the view is
        // destroyed.
        prgDialog = new ProgressDialog(getContext());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);

        callFacilities();
        return view;
    }

    public void callFacilities()
    {
        prgDialog.show();
        // Config.list_id is read when the call is made, so it holds the id the hotel list stored
        // on its most recent tap.
        String url = "http://app-backend.example/listinfo.php?list_id="+Config.list_id;
        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prgDialog.hide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // data is read as text and parsed again, which accepts either a nested array
                    // or a JSON-encoded string. Only its first element is used; an empty array
                    // throws JSONException and ends in the catch below.
                    String dataString = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(dataString);
                    String listname = jsonArray.getJSONObject(0).getString("name");
                    tvName.setText(listname);
                    String about= jsonArray.getJSONObject(0).getString("about");
                     tvAbout.setText(about);

                    String facilitiesString = jsonObject.getString("facilities");
                    JSONArray facilitiesArray = new JSONArray(facilitiesString);

                    // Each facility adds one column to ll_horizontal. The row holds only this
                    // response's icons because the layout is inflated fresh for each view.
                    for (int i = 0; i < facilitiesArray.length(); i++) {
                        String icon = facilitiesArray.getJSONObject(i).getString("icon");
                        facilitiesArray.getJSONObject(i).getString("facility_name");

                        ImageView ivIcon=new ImageView(InfoFragment.this.getActivity());
                        // Fixed at 120 by 120 pixels, not dp. fit() scales the download to the
                        // view's measured size.
                        LinearLayout.LayoutParams iconParams= new LinearLayout.LayoutParams(120,120);
                        ivIcon.setLayoutParams(iconParams);

                        // Picasso shows progress_animation while the icon loads and eventlogo if
                        // it cannot be fetched.
                        Picasso.with(InfoFragment.this.getContext())
                            .load( "http://app-backend.example/images/"+icon)
                            .fit()
                            .placeholder(R.drawable.progress_animation)
                            .error(R.drawable.eventlogo)
                            .into(ivIcon);

                        LinearLayout linearLayout=new LinearLayout(InfoFragment.this.getActivity());
                        linearLayout.addView(ivIcon);
                        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        buttonLayoutParams.setMargins(30,20,30,20);
                        linearLayout.setLayoutParams(buttonLayoutParams);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        ll_horizontal.addView(linearLayout);
                    }
                    prgDialog.hide();
                } catch (JSONException e) {
                    // Any missing key or malformed body ends here. Views already set before the
                    // failure keep their new text.
                    prgDialog.hide();
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Oops! Some Problem Try Again",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                // Only NoConnectionError gets the no-network message; timeouts and server error
                // codes all show the slow-connection toast.
                if(error instanceof NoConnectionError){
                    Toast.makeText(getActivity(),"No Net Connection",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getActivity(),"Slow Net Connection",Toast.LENGTH_LONG).show();
                }
            }
        });
        // One attempt with a 50,000 ms timeout and zero retries, so a stalled server reaches the
        // error listener after about 50 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the user left has no screen to fill.
        stringRequest.cancel();
        // dismiss, unlike the hide calls in the callbacks, removes the dialog's window, so it does
        // not stay tied to a view that is being torn down.
        prgDialog.dismiss();
    }
}
