/*
 * Feeds a grid of hotel cells from parallel lists that a fragment supplies, where one position
 * indexes the image, name, star, city and price lists together. getCount follows the names list,
 * so every other list must be at least as long. getView inflates grid_row only for a new cell and
 * caches its child views in a ViewHolder tag for reuse. It then binds the row's data, with Picasso
 * fetching the image by appending its file name to a fixed base path.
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

public class AdapterHotelGrid extends BaseAdapter {
    private ArrayList<String> listHotelCity;
    private ArrayList<Integer> listHotelStars;
    private ArrayList<String> listHotelNames;
    private ArrayList<String> listHotelImages;
    private ArrayList<String> listHotelCost;

    private ArrayList<String> listHotelPrice;

    private Fragment fragment;

    /**
     * Stores the caller's list references rather than copies, so later edits to those lists appear
     * at the next getView. HotelGridFragment passes its cost list as listHotelPrice.
     */
    public AdapterHotelGrid(Fragment fragment,ArrayList<String> listHotelImages, ArrayList<String> listHotelNames, ArrayList<Integer> listHotelStars, ArrayList<String> listHotelCity, ArrayList<String> listHotelPrice) {
        this.listHotelImages = listHotelImages;
        this.listHotelNames = listHotelNames;
        this.listHotelStars = listHotelStars;
        this.listHotelCity=listHotelCity;
        this.listHotelPrice = listHotelPrice;
        this.fragment = fragment;
    }


    @Override
    public int getCount() {
        // The row count comes from the names list alone. A shorter image, star, city or price list
        // makes getView throw IndexOutOfBoundsException at the first position past its end.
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

        // Only a fresh cell is inflated and searched with findViewById. A recycled convertView
        // already carries its ViewHolder as its tag.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.grid_row, null);

            view.imgView = (ImageView) convertView.findViewById(R.id.imgView1);
            view.tvName = (TextView) convertView.findViewById(R.id.tvName);
            view.ivStar = (ImageView) convertView.findViewById(R.id.tvStar);
            view.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
            view.tvCost = (TextView) convertView.findViewById(R.id.tvCost);

            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        // The image is scaled to fit the ImageView. The progress drawable shows while it loads,
        // and the event logo shows if the load fails.
        Picasso.with(fragment.getContext())
                .load("http://listings.example/images/" + listHotelImages.get(position))
                .fit()
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.eventlogo)
                .into(view.imgView);
        view.tvName.setText(listHotelNames.get(position));
        // Star entries are drawable resource ids, not ratings, and are handed straight to
        // setImageResource.
        view.ivStar.setImageResource(listHotelStars.get(position));
        view.tvCity.setText(listHotelCity.get(position));
        view.tvCost.setText(listHotelPrice.get(position));

        return convertView;
    }

    /**
     * Holds the child views of one inflated grid_row and is stored as the cell's tag, so a
     * recycled cell skips the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView imgView;
        public TextView tvName;
        public ImageView ivStar;
        public TextView tvCity,tvCost;

    }


}
