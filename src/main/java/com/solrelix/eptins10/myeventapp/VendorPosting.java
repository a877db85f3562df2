/*
 * Collects a vendor's name, price range, category, sub-category, city and location, then opens the
 * next posting screen. On create, two GET requests fill the category and city spinners. Picking a
 * category or city rebuilds the dependent sub-category or location spinner from the JSON array
 * kept from that response. Each selection is kept as its display text in a str field, and its
 * server id is looked up in a name-to-id map in Config and stored back in Config. goNext checks
 * the inputs, writes the name and prices into Config, and picks the following screen by
 * sub-category.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked","all"})
public class VendorPosting extends AppCompatActivity  implements AdapterView.OnItemSelectedListener{
	Spinner spCategory, spSubCategory, spLocation, spCity;
	EditText edtVendorName, edtHighPrice, edtLowPrice;
	// Each holds the display text of the current selection in its spinner, placeholder included,
	// so goNext can reject a selection by comparing against the placeholder strings.
	String strcat, strsubcat, strcity, strlocation, lowPrice, highPrice, strlist;
	ProgressDialog prgDialog;
	// jsonArray and jsonCity stay null until their responses arrive, and are indexed by spinner
	// position minus one because every spinner list starts with a placeholder.
	JSONArray jsonArray, jsonArray1, jsonCity, jsonLocation;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendor_posting);
		edtVendorName = (EditText) findViewById(R.id.vendorNameInfo);
		edtLowPrice = (EditText) findViewById(R.id.vendorPriceLow);
		edtHighPrice = (EditText) findViewById(R.id.vendorPriceHigh);
		spCategory = (Spinner) findViewById(R.id.spcategories);
		spSubCategory = (Spinner) findViewById(R.id.spsubcategories);
		spCity = (Spinner) findViewById(R.id.spCity);
		spLocation = (Spinner) findViewById(R.id.spLocation);

		// One listener serves all four spinners; onItemSelected tells them apart by the parent's
		// view id.
		spCity.setOnItemSelectedListener(this);
		spLocation.setOnItemSelectedListener(this);
		spSubCategory.setOnItemSelectedListener(this);
		spCategory.setOnItemSelectedListener(this);

		// These start empty rather than null, so the equals calls in goNext and onItemSelected
		// never meet a null field.
		strcity = "";
		strlocation = "";
		strcat = "";
		strsubcat = "";
		strlist = "";

		ArrayList<String> listingTypes = new ArrayList<String>();
		listingTypes.add("Select Listing Type");
		listingTypes.add("Normal");
		listingTypes.add("Featured");




		// Location Spinner

		ArrayList<String> location = new ArrayList<String>();
		// Location and sub-category begin with a single placeholder until callLocation or
		// callSubCategory sets a real adapter.
		location.add("Location");
		ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, location);
		spLocation.setAdapter(arrayAdapter3);

		// Sub Category Spinner
		ArrayList<String> SubCategory = new ArrayList<String>();
		SubCategory.add("SubCategory");

		ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, SubCategory);
		spSubCategory.setAdapter(arrayAdapter4);


		// Both requests are asynchronous and may answer in either order; the dependent spinners
		// are filled only later, when the user picks a category or city.
		getCategoryData();
		getCity();
	}

	public void getCategoryData() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://vendorhub.example/category_fetch.php",
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							callCategories(response);

						} catch (JSONException e) {
							// If the body cannot be parsed, the raw response text is shown as the
							// toast.
							Toast.makeText(VendorPosting.this,response,Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof NoConnectionError) {
							Toast.makeText(VendorPosting.this, "No Net Connection", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(VendorPosting.this, "Slow Net Connection", Toast.LENGTH_LONG).show();
						}
					}
				});
		// A 50 000 ms timeout with zero retries means the request is tried exactly once.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue = Config.requestQueue(this);
		requestQueue.add(stringRequest);


	}

	// Reads the "data" value as text and parses it as an array of categories. The placeholder
	// takes index 0, so spinner position i + 1 matches jsonArray index i. A repeated category name
	// overwrites the earlier id in the map.
	public void callCategories(String response) throws JSONException {
		ArrayList<String> names = new ArrayList<String>();
		names.add("Select Categories");
		String c = new JSONObject(response).getString("data");
		jsonArray = new JSONArray(c);
		for (int i = 0; i < jsonArray.length(); i++) {
			String cid = jsonArray.getJSONObject(i).getString("c_id");
			String name = jsonArray.getJSONObject(i).getString("category_name");
			names.add(name);
			Config.vendorCategoryId.put(name, cid);
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
				(this, android.R.layout.simple_spinner_dropdown_item, names);
		spCategory.setAdapter(arrayAdapter);

	}

	// pos is the category spinner position, and pos - 1 steps back over the placeholder: position
	// 3 reads jsonArray index 2. It is only called for a non-placeholder item, so pos is at least
	// 1.
	public void callSubCategory(int pos) throws JSONException {
		ArrayList<String> names = new ArrayList<String>();
		names.add("Select Sub-Category");
		String subCategories = jsonArray.getJSONObject(pos - 1).getString("sub-categories");

		// Replaced on every category pick, so it always holds the sub-categories of the latest
		// choice.
		jsonArray1 = new JSONArray(subCategories);
		for (int j = 0; j < jsonArray1.length(); j++) {

			String cid = jsonArray1.getJSONObject(j).getString("sub_cat_id");
			String name = jsonArray1.getJSONObject(j).getString("name");
			Config.vendorSubCategoryId.put(name, cid);
			names.add(name);

		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names);
		spSubCategory.setAdapter(arrayAdapter);

	}

	public void getCity() {
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				"http://vendorhub.example/location_by_city.php",
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							callCity(response);

						} catch (JSONException e) {
							Toast.makeText(VendorPosting.this,response,Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(VendorPosting.this, error.toString(), Toast.LENGTH_SHORT).show();
					}
				});
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue = Config.requestQueue(this);
		requestQueue.add(stringRequest);


	}

	// Same shape as callCategories, using the city_id and city_name keys; the full city objects
	// stay in jsonCity for callLocation.
	public void callCity(String response) throws JSONException {
		ArrayList<String> names = new ArrayList<String>();
		names.add("Select City");
		String c = new JSONObject(response).getString("data");
		jsonCity = new JSONArray(c);
		for (int i = 0; i < jsonCity.length(); i++) {
			String cid = jsonCity.getJSONObject(i).getString("city_id");
			String name = jsonCity.getJSONObject(i).getString("city_name");
			Config.vendorCity.put(name, cid);
			names.add(name);

		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
				(this, android.R.layout.simple_spinner_dropdown_item, names);
		spCity.setAdapter(arrayAdapter);

	}

	// Uses pos - 1 into jsonCity to reach the chosen city's "area" array, just as callSubCategory
	// does with categories.
	public void callLocation(int pos) throws JSONException {
		ArrayList<String> names = new ArrayList<String>();
		names.add("Select Location");
		String areas = jsonCity.getJSONObject(pos - 1).getString("area");

		jsonLocation = new JSONArray(areas);
		for (int j = 0; j < jsonLocation.length(); j++) {

			String location = jsonLocation.getJSONObject(j).getString("location");
			String id = jsonLocation.getJSONObject(j).getString("id");
			StringTokenizer st = new StringTokenizer(location, ",");

			String str1 = "";
			str1 += st.nextElement();


			// The whole location string is both the spinner label and the map key, so identical
			// strings keep only the last id.
			Config.vendorLocation.put(location, id);
			names.add(location);

		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names);
		spLocation.setAdapter(arrayAdapter);

	}

	// Checks run in order and only the first failure is toasted. Name and prices must be
	// non-empty, and every spinner must be off its placeholder.
	public void goNext(View v) {
		String stname = edtVendorName.getText().toString();
		lowPrice = edtLowPrice.getText().toString();
		highPrice = edtHighPrice.getText().toString();
		if (stname.equals("")) {
			Toast.makeText(this, " Enter Name", Toast.LENGTH_LONG).show();
		} else if (strcity.equals("Select City") || strlocation.equals("Select Location")) {
			Toast.makeText(this, "Select City & Location", Toast.LENGTH_LONG).show();
		} else if (lowPrice.equals("")) {
			Toast.makeText(this, "Enter Lower Price Range", Toast.LENGTH_LONG).show();
		} else if (highPrice.equals("")) {
			Toast.makeText(this, "Enter Higher Price Range", Toast.LENGTH_LONG).show();
		} else if (strcat.equals("Select Categories") || strsubcat.equals("Select Sub-Category")) {
			Toast.makeText(this, " Select Category & SubCategory", Toast.LENGTH_LONG).show();
		} else if(strlist.equals("Select Listing Type")) {
			Toast.makeText(this, " Select Listing Type", Toast.LENGTH_LONG).show();
		}else {
			// Stored in Config before this activity finishes; the category, city and location ids
			// were already stored there by onItemSelected.
			Config.vendorname = stname;
			Config.lower = lowPrice;
			Config.higer = highPrice;

			// Only the exact sub-category name "Hotel" goes to PostListingHotel; any other goes to
			// Vendorcontact.
			if(strsubcat.equals("Hotel")){
				Intent i = new Intent(this, PostListingHotel.class);
				startActivity(i);
				// finish removes this screen, so Back from the next screen does not return here.
				finish();
			}else {
				Intent i = new Intent(this, Vendorcontact.class);
				startActivity(i);
				finish();
			}
		}
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
		// A real category stores its id and rebuilds the sub-category list, while the placeholder
		// only records its text, which goNext then rejects.
		if (parent.getId() == R.id.spcategories) {
			if (!parent.getItemAtPosition(position).toString().equals("Select Categories")) {

				try {
					String name = parent.getItemAtPosition(position).toString();
					strcat = parent.getItemAtPosition(position).toString();
					// Map lookup by display name; the map was filled in callCategories, so the
					// name is normally present.
					Config.vendorcatergory = Config.vendorCategoryId.get(name);
					callSubCategory(position);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				strcat = parent.getItemAtPosition(position).toString();
			}

		} else if (parent.getId() == R.id.spCity) {
			if (!parent.getItemAtPosition(position).toString().equals("Select City")) {

				try {
					String name = parent.getItemAtPosition(position).toString();
					strcity = parent.getItemAtPosition(position).toString();
					Config.vendorcity = Config.vendorCity.get(name);
					callLocation(position);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				strcity = parent.getItemAtPosition(position).toString();
			}
		}


		// Separate if chain from the one above, but a given spinner still matches only one id.
		if (parent.getId() == R.id.spLocation) {
			if (!parent.getItemAtPosition(position).toString().equals("Select Location")) {

				String name = parent.getItemAtPosition(position).toString();
				Config.vendorlocaton = Config.vendorLocation.get(name);
				strlocation = parent.getItemAtPosition(position).toString();
			} else {
				strlocation = parent.getItemAtPosition(position).toString();
			}
		} else if (parent.getId() == R.id.spsubcategories) {
			if (!parent.getItemAtPosition(position).toString().equals("Select Sub-Category")) {

				String name = parent.getItemAtPosition(position).toString();
				// Ids come from the map that the last callSubCategory filled.
				Config.vendorsubcategory = Config.vendorSubCategoryId.get(name);
				strsubcat = parent.getItemAtPosition(position).toString();
			} else {
				strsubcat = parent.getItemAtPosition(position).toString();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
