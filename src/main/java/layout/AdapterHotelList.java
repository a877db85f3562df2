/*
 * Feeds a list of hotel rows from seven parallel lists that a fragment supplies, where one
 * position indexes the image, name, star, city, price, cost and icon lists together. getCount
 * follows the names list, so each of the others must hold at least as many entries. getView
 * inflates list_row only for a new row and keeps its child views in a ViewHolder tag for reuse. It
 * then binds the row, loading the image through Picasso from a fixed base path plus the file name.
 */
package layout;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.eptins10.myeventapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterHotelList extends BaseAdapter {
    private ArrayList<Integer> listHotelStars;
    private ArrayList<String> listHotelNames;
    private ArrayList<String> listHotelImages;
    private ArrayList<String>listHotelCity;
    private ArrayList<String> listHotelCost;
    private ArrayList<String> listHotelPrice;
    private ArrayList<Integer> listHotelIcon;

    private Fragment fragment;

    /**
     * The argument order differs from the field order: price comes before cost, and icon comes
     * last. The lists are stored by reference, so edits the caller makes later show up at the next
     * getView.
     */
    public AdapterHotelList(Fragment fragment,ArrayList<String> listHotelImages, ArrayList<String> listHotelNames, ArrayList<Integer> listHotelStars, ArrayList<String> listHotelCity,ArrayList<String> listHotelPrice, ArrayList<String> listHotelCost, ArrayList<Integer> listHotelIcon) {
        this.listHotelImages = listHotelImages;
        this.listHotelNames = listHotelNames;
        this.listHotelStars = listHotelStars;
        this.listHotelCity=listHotelCity;
        this.listHotelCost=listHotelCost;
        this.listHotelPrice = listHotelPrice;
        this.listHotelIcon = listHotelIcon;
        this.fragment = fragment;
    }


    @Override
    public int getCount() {
        // Only the names list sets the row count. Any other list shorter than it makes getView
        // throw IndexOutOfBoundsException for the missing positions.
        return listHotelNames.size();
    }

    @Override
    public String getItem(int position) {
        return listHotelNames.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        LayoutInflater inflator = fragment.getLayoutInflater(null);

        // A null convertView means a new row, which is inflated and searched once. A recycled row
        // brings its ViewHolder back through getTag.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.list_row, null);

            view.imgView = (ImageView) convertView.findViewById(R.id.imgView1);
            view.tvName = (TextView) convertView.findViewById(R.id.tvName);
            view.ivStar = (ImageView) convertView.findViewById(R.id.tvStar);
            view.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
            view.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            view.tvCost = (TextView) convertView.findViewById(R.id.tvCost);
            view.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        // The image is scaled to the ImageView's size. The progress drawable shows until it
        // arrives, and the event logo shows if loading fails.
        Picasso.with(fragment.getContext())
                .load("http://listings.example/images/" + listHotelImages.get(position))
                .fit()
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.eventlogo)
                .into(view.imgView);
        view.tvName.setText(listHotelNames.get(position));
        // Star entries, like the icon entries below, are drawable resource ids passed directly to
        // setImageResource.
        view.ivStar.setImageResource(listHotelStars.get(position));
        view.tvCity.setText(listHotelCity.get(position));
        view.tvPrice.setText(listHotelPrice.get(position));
        view.tvCost.setText(listHotelCost.get(position));

        view.imgIcon.setImageResource(listHotelIcon.get(position));

        return convertView;
    }

    /**
     * Holds the child views of one list_row and is stored as the row's tag, so reuse avoids
     * repeating the lookups.
     */
    public static class ViewHolder {
        public ImageView imgView;
        public TextView tvName;
        public ImageView ivStar;
        public TextView tvCity,tvPrice,tvCost;
        public ImageView imgIcon;

    }

}
