/*
 * Shows the contact details of the listing whose id sits in Config.list_id, pins its location on a
 * map, and offers a query form that is posted back to the server. onCreateView wires the query
 * button, builds the shared progress dialog and starts fetch_contacDetail. That fetch fills the
 * text views, stores the coordinates and name in fields, then requests the map, and onMapReady
 * reads those same fields to place a marker. The query dialog validates its inputs into fields
 * that sendQuery's getParams reads later, so those fields must be filled before a request is
 * queued.
 */
package layout;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment implements OnMapReadyCallback {
    /**
     * A single spinner is shared by both requests. It is shown before each request and hidden on
     * every response, parse-failure and error path.
     */
    ProgressDialog prgDialog;
    TextView contactnumber, contactemail, contactaddress;
    MapView mapView;

    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    GoogleMap map;
    public LocationManager locationManager;
    Button btnQuery;
    /**
     * These are copied from the dialog on a valid submit and read by getParams when Volley builds
     * the POST body.
     */
    String email, message, name, phone;
    EditText dgName, dgPhone, dgEmail, dgMessage;
    Button dgButton;
    Dialog dialog;
    /**
     * These are boxed so that null means no record has supplied coordinates yet. Each record
     * overwrites them, so the last record in the response wins.
     */
    Double lat,lng;
    /**
     * Used as the map marker's title and set alongside lat and lng.
     */
    String lname;
    LatLng CENTER = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // The map is a child fragment inside fragment_contact, so it is found through the child
        // fragment manager. It is asked for its map only after contact details arrive.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);

        dgButton = (Button) view.findViewById(R.id.buttonQuery);
        dgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh dialog and rebinds its input views. This replaces the
                // dialog field that sendQuery's callbacks hide.
                dialog = new Dialog(getActivity());
                dialog.setTitle(R.string.query_form);
                dialog.setContentView(R.layout.contact_query);
                dgName = (EditText) dialog.findViewById(R.id.dialogName);
                dgPhone = (EditText) dialog.findViewById(R.id.dialogPhone);
                dgEmail = (EditText) dialog.findViewById(R.id.dialogEmail);
                dgMessage = (EditText) dialog.findViewById(R.id.dialogMessage);
                // The field is reassigned to the dialog's button, so after the first click it no
                // longer refers to the fragment's query button.
                dgButton = (Button) dialog.findViewById(R.id.dialogButton);
                dgButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        name = dgName.getText().toString();
                        phone = dgPhone.getText().toString();
                        email = dgEmail.getText().toString();
                        message = dgMessage.getText().toString();
                        // Checks run in order: any empty field, then a phone length of exactly 10
                        // characters, then the email pattern. For example, phone "12345" has
                        // length 5 and shows "Enter 10 digit Number", and the dialog stays open
                        // for correction.
                        if (name.equals("") || phone.equals("") || email.equals("") || message.equals("")) {
                            Toast.makeText(getActivity(), "Fields Vaccant", Toast.LENGTH_LONG).show();
                        } else if (phone.length() != 10) {
                            Toast.makeText(getActivity(), "Enter 10 digit Number", Toast.LENGTH_LONG).show();
                        } else if (checkEmail(email) != true) {
                            Toast.makeText(getActivity(), "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog stays open while the request is in flight. The response
                            // and error listeners close it.
                            sendQuery();
                        }

                    }
                });
                dialog.show();


            }
        });
        // Made non-cancelable so the user cannot dismiss the spinner while a request runs.
        prgDialog = new ProgressDialog(getContext());
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
        contactnumber = (TextView) view.findViewById(R.id.listNumber);
        contactemail = (TextView) view.findViewById(R.id.listEmail);
        contactaddress = (TextView) view.findViewById(R.id.listaddr);

        // Runs on every view creation, so returning to this fragment fetches the details again.
        fetch_contacDetail();


        return view;
    }

    /**
     * Posts the query form to the server. It needs the four form fields set and the dialog
     * non-null, because both listeners hide it.
     */
    public void sendQuery() {
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://listings.example/query_form.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Codes: 1 submitted, 2 already submitted, anything else not submitted. A
                        // missing or non-numeric code lands in the catch, which closes the dialog
                        // as not submitted.
                        prgDialog.hide();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            int code;
                            code = jObj.getInt("successcode");
                            if (code == 1) {
                                dialog.hide();
                                Toast.makeText(getActivity(), "Query Submitted", Toast.LENGTH_LONG).show();

                            } else if (code == 2) {
                                dialog.hide();
                                Toast.makeText(getActivity(), "Query Already Submitted", Toast.LENGTH_LONG).show();
                            } else {
                                dialog.hide();
                                Toast.makeText(getActivity(), "Query Not Submitted", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            dialog.hide();
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Query Not Submitted", Toast.LENGTH_LONG).show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure closes the form and the spinner. Only NoConnectionError is
                        // reported as no connection, and every other VolleyError, such as a
                        // timeout, is reported as a slow connection.
                        dialog.hide();
                        prgDialog.hide();
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "No Net Connection", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Slow Net Connection", Toast.LENGTH_LONG).show();
                        }

                    }
                }

        ) {
            // The list id and user number are read from Config when Volley asks for the body, not
            // when the request is created.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("list_id", Config.list_id);
                params.put("phone", phone);
                params.put("email", email);
                params.put("message", message);
                params.put("name", name);
                params.put("user_mobile", Config.usernumber);

                return params;
            }

        };
        // The timeout is 50000 ms with zero retries, so a request that times out goes straight to
        // the error listener and is not sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every call shares the app's one request queue.
        RequestQueue requestQueue = Config.requestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Requests the listing's contact details by Config.list_id. The response must be an object
     * whose data value, read as text, parses as an array of records.
     */
    public void fetch_contacDetail() {
        prgDialog.show();
        String url = "https://listings.example/contact_detail.php?list_id=" + Config.list_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject mainJsonObject = new JSONObject(s);
                            String dataString = mainJsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(dataString);
                            // Each record overwrites the same views and fields, so with several
                            // records the last one shows. An empty array leaves the views
                            // untouched and lat null.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                lname = jsonArray.getJSONObject(i).getString("listing_name");
                                String email1 = jsonArray.getJSONObject(i).getString("email");
                                String address1 = jsonArray.getJSONObject(i).getString("location");
                                String city = jsonArray.getJSONObject(i).getString("city");
                                String phone = jsonArray.getJSONObject(i).getString("phone");
                                String mobile = jsonArray.getJSONObject(i).getString("vendor_mobile");
                                lat = jsonArray.getJSONObject(i).getDouble("lat");
                                lng = jsonArray.getJSONObject(i).getDouble("lng");
                                contactaddress.setText(address1 + "\n" + city);
                                // A JSON null email comes back from org.json getString as the text
                                // "null", which is shown as No Email instead.
                                if (email1.equals("null")) {
                                    contactemail.setText("No Email");
                                } else {
                                    contactemail.setText(email1);
                                }
                                contactnumber.setText(phone + "\n" + mobile);
                            }
                            // Reached only when parsing succeeds, and the map is requested only when a
                            // record gave lat and lng. On a JSON error the map is never requested.
                            if (lat != null) mapFragment.getMapAsync(ContactFragment.this);

                            // The spinner closes here on success. The catch closes it when parsing
                            // fails partway.
                            prgDialog.hide();
                        } catch (JSONException j) {
                            prgDialog.hide();
                            j.printStackTrace();
                            Toast.makeText(getActivity(), "Oops! Some Problem Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prgDialog.hide();
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "No Net Connection", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Slow Net Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // This uses the same 50000 ms timeout with no retries as sendQuery.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Config.requestQueue(getContext());
        requestQueue.add(stringRequest);

    }

    public static boolean checkEmail(String email) {

        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();

    }

    /**
     * Called only after getMapAsync, which is requested once lat is set and parsing finished, so
     * lat and lng hold the last record's values. The camera centres on the marker at zoom level 8.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng markerPosition = new LatLng(lat, lng);
        mMap.addMarker(new MarkerOptions().position(markerPosition).title(lname));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 8));
    }
}
