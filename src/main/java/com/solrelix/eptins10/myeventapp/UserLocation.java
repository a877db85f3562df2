/*
 * Shows a searchable list of cities fetched from the backend and records the one the user taps.
 * onCreate restores the saved user name and mobile into Config, sets up the progress dialog and
 * starts the fetch. The response fills arrayList and the shared Config.userLocation table, which
 * maps each city name to its id, and then binds the adapter. Typing in the search box filters that
 * adapter. A tap stores the chosen name and its id in Config, then opens UserHome and closes this
 * screen.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLocation extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * City names in the order the server sent them; the adapter displays this list.
     */
    private ArrayList<String> arrayList;
    private ArrayAdapter<String> adapter;
    EditText inputSearch;
    private ListView list;
    SharedPreferences prefs;
    ProgressDialog prgDialog;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_location);
        list=(ListView)findViewById(R.id.lstlocation);

        // Built before favoriteLocations runs, because that method shows it straight away. Since
        // it is not cancelable, the user waits until the response or the error hides it.
        prgDialog = new ProgressDialog(UserLocation.this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        arrayList=new ArrayList<>();
        inputSearch=(EditText)findViewById(R.id.inputserach);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Restores what UserLogin saved at registration; both values are null when nothing was
        // saved.
        Config.username=prefs.getString("username",null);
        Config.usernumber=prefs.getString("usermobile",null);
        favoriteLocations();
        list.setOnItemClickListener(this);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter stays null until the city list arrives. Text typed earlier just
                // stays in the box and is applied once the response binds the adapter.
                if (adapter != null) adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_serch, menu);
        return true;
    }
    public void goHome(View view)
    {

        Intent in =new Intent(this,UserHome.class);
        startActivity(in);
    }

    /**
     * Fetches the city list with one GET. Volley delivers both callbacks on the main thread, so
     * they can update the views directly.
     */
    public void favoriteLocations()
    {prgDialog.show();

        StringRequest stringRequest=new StringRequest(Request.Method.GET, "http://backend.example/listed_cities.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prgDialog.hide();

                        // Empties the shared name-to-id table so that it holds only this
                        // response's cities.
                        Config.userLocation.clear();
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String c=jsonObject.getString("data");
                            JSONArray jsonArray=new JSONArray(c);
                            // Each element must have both "city_id" and "city_name". For example,
                            // {"city_id":"4","city_name":"Pune"} adds "Pune" to the list and maps
                            // it to "4". A missing key throws and stops the loop, keeping the
                            // entries read before it.
                            for(int i=0;i<jsonArray.length();i++)

                            {
                                String id=jsonArray.getJSONObject(i).getString("city_id");
                                String city_name=jsonArray.getJSONObject(i).getString("city_name");
                                Config.userLocation.put(city_name,id);
                                arrayList.add(city_name);
                            }

                            // The adapter is built once, after the whole array has been read, and
                            // shows only what was typed meanwhile. A JSON error leaves the list
                            // empty and says so, with the dialog already hidden.
                            adapter=new ArrayAdapter<>(UserLocation.this,android.R.layout.simple_list_item_1,arrayList);
                            list.setAdapter(adapter);
                            adapter.getFilter().filter(inputSearch.getText());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UserLocation.this, "Oops! Some Problem Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prgDialog.hide();
                Toast.makeText(UserLocation.this, "No Net Connection", Toast.LENGTH_LONG).show();
            }
        });
        // One attempt with a 50 000 ms timeout and zero retries, so a silent server produces the
        // error callback after about 50 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue= Config.requestQueue(this);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Reads from the adapter's current filtered items, so position i is the city shown in that
        // row. For example, after typing "pu", row 0 is the first name that has a word starting
        // with "pu".
        String st=adapterView.getItemAtPosition(i).toString();
        Config.userlocation=st;

        // Looks up the id that the last response stored for this name.
        Config.userLocatioId=Config.userLocation.get(st);

        Intent move=new Intent(UserLocation.this, UserHome.class);
        startActivity(move);
        // Closing this screen means Back from UserHome does not return to the city list.
        finish();
    }
}
