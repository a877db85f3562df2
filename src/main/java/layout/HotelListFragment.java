/*
 * Shows the hotels already held in Config's parallel lists as a ListView and opens the detail
 * screen for a tapped hotel. onCreateView builds fresh per-row lists. prepareHotelList copies each
 * Config entry into them and maps its rating to a star drawable, and callSet hands the lists to
 * AdapterHotelList. A tap looks the hotel's name up in Config.listHashMap and stores the result in
 * Config.list_id, the shared value the info and review screens read when they load. The host
 * activity must implement OnFragmentInteractionListener or attaching throws.
 */
package layout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelix.eptins10.myeventapp.Config;
import com.solrelix.eptins10.myeventapp.R;
import com.solrelix.eptins10.myeventapp.hotel_info1;

import java.util.ArrayList;

public class HotelListFragment extends Fragment {
    private ArrayList<String> listHotelImages;
    private ArrayList<String> listHotelNames;
    private ArrayList<Integer> listHotelStars;
    private ArrayList<String> listHotelCity;
    private ArrayList<String> listHotelPrice;
    private ArrayList<String> listHotelCost;
    private ArrayList<Integer> listHotelIcon;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView listView;
    TextView txt;

    int j = 0;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public HotelListFragment() {
        // Required empty public constructor
    }
    /**
     * Stores both strings in the arguments bundle rather than in fields, so onCreate can read them
     * back after the system recreates the fragment.
     */
    public static HotelListFragment newInstance(String param1, String param2) {
        HotelListFragment fragment = new HotelListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_list, container, false);

        // The lists are rebuilt on every view creation, so coming back from the back stack
        // repopulates them from Config instead of appending a second copy of each hotel.
        listHotelImages = new ArrayList<>();
        listHotelNames = new ArrayList<>();
        listHotelStars= new ArrayList<>();
        listHotelCity = new ArrayList<>();
        listHotelPrice = new ArrayList<>();
        listHotelCost = new ArrayList<>();
        listHotelIcon= new ArrayList<>();

        listView = (ListView) view.findViewById(R.id.listHotels);
        prepareHotelList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the same row in every list, so the name matches the tapped row;
                // hotels that share a name resolve to the single id the map holds for that name.
                String name = listHotelNames.get(position);
                Config.list_id=Config.listHashMap.get(name);
                Intent in =new Intent(view.getContext(),hotel_info1.class);
                startActivity(in);
            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host does not implement the interface, so
        // onButtonPressed only needs its null check for the detached state.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    public void prepareHotelList(){

        // Config.listImages sets the row count; listCity, listprice, listName and listRating must
        // hold at least as many entries, or get(i) throws. An empty listImages leaves every list
        // empty, and the adapter shows no rows.
        for (int i=0 ; i<Config.listImages.size(); i++) {
            listHotelImages.add(Config.listImages.get(i));
            listHotelCity.add(Config.listCity.get(i));
            listHotelPrice.add("Price");
            listHotelCost.add(Config.listprice.get(i));
            listHotelIcon.add(R.drawable.icon_next);
            listHotelNames.add(Config.listName.get(i));

            // Matches the rating as exact text: "3" gives star_2, while "3.5", "0" or an empty
            // string fall through to star_blank.
            switch (Config.listRating.get(i)) {
                case "1":
                    listHotelStars.add(R.drawable.star_4);
                    break;
                case "2":
                    listHotelStars.add(R.drawable.star_3);
                    break;
                case "3":
                    listHotelStars.add(R.drawable.star_2);
                    break;
                case "4":
                    listHotelStars.add(R.drawable.star_1);
                    break;
                case "5":
                    listHotelStars.add(R.drawable.stars);
                    break;
                default:
                    listHotelStars.add(R.drawable.star_blank);
                    break;
            }
        }
        callSet();
    }

    public void callSet(){
        // Replaces any earlier adapter. The seven lists are passed by position, so their order
        // must match AdapterHotelList's constructor.
        listView.setAdapter(new AdapterHotelList(this,listHotelImages,listHotelNames,listHotelStars,listHotelCity,listHotelPrice,listHotelCost,listHotelIcon));
    }

}
