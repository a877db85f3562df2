/*
 * Builds a grid of hotels from listing data already held in Config's shared lists, turning each
 * rating string into a star drawable before handing everything to AdapterHotelGrid. Tapping a cell
 * stores that hotel's listing id in Config.list_id and opens hotel_info1. Detail screens such as
 * ContactFragment read that id. The host activity must implement OnFragmentInteractionListener, or
 * onAttach throws.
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
import android.widget.GridView;
import android.widget.TextView;

import com.solrelix.eptins10.myeventapp.Config;
import com.solrelix.eptins10.myeventapp.R;
import com.solrelix.eptins10.myeventapp.hotel_info1;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link HotelGridFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link HotelGridFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HotelGridFragment extends Fragment {
    /**
     * These are the argument bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    TextView txt;
    private ArrayList<String> listHotelCity;
    private ArrayList<Integer> listHotelStars;
    private ArrayList<String>  listHotelNames;
    private ArrayList<String> listHotelImages;
    private ArrayList<String> listHotelCost;
    GridView gridView;

    private OnFragmentInteractionListener mListener;

    public HotelGridFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HotelGridFragment.
     */
    public static HotelGridFragment newInstance(String param1, String param2) {
        HotelGridFragment fragment = new HotelGridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are absent when the fragment is created through the empty constructor
        // instead of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hotel_grid, container, false);
        // The lists are recreated on each view creation, so rebuilding the view refills them from
        // Config instead of appending duplicates.
        listHotelImages = new ArrayList<>();
        listHotelCost = new ArrayList<>();
        listHotelCity = new ArrayList<>();
        listHotelNames = new ArrayList<>();
        listHotelStars = new ArrayList<>();

        gridView=(GridView) view.findViewById(R.id.gridHotels);
        // This must follow the gridView lookup, because prepareHotelList ends by setting the
        // adapter on it.
        prepareHotelList();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                // The adapter holds these same list objects, so pos indexes listHotelNames in the
                // order the cells were drawn.
                String name = listHotelNames.get(pos);
                // The lookup is by name, so two hotels sharing a name open the same listing id.
                Config.list_id = Config.listHashMap.get(name);

                Intent in = new Intent(v.getContext(), hotel_info1.class);
                startActivity(in);
            }
        });

        return view;
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing while detached, because onDetach clears the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a RuntimeException naming
        // the context.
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Copies Config's parallel lists entry by entry, up to the size of Config.listImages. The
     * city, price, name and rating lists must be at least that long.
     */
    public void prepareHotelList() {

        for (int i = 0; i < Config.listImages.size(); i++) {

            listHotelImages.add(Config.listImages.get(i));
            listHotelCity.add(Config.listCity.get(i));
            listHotelCost.add(Config.listprice.get(i));
            listHotelNames.add(Config.listName.get(i));
            // Each rating string picks a star drawable: "1" gives star_4, "2" star_3, "3" star_2,
            // "4" star_1 and "5" stars. Any other value, such as "0" or "", falls to star_blank.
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
        // The adapter is set only after the lists are filled, so the grid's first layout sees
        // every hotel.
        callSet();

    }
    public void callSet() {
        // The cost list fills the adapter's price slot, and the adapter shares these list
        // references rather than copying them.
        gridView.setAdapter(new AdapterHotelGrid(this,listHotelImages, listHotelNames, listHotelStars, listHotelCity, listHotelCost));

    }

}
