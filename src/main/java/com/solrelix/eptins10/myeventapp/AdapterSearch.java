/*
 * Binds search-result rows: a remote image loaded by Picasso, text for name, city, price and cost,
 * and two drawables for the star and an icon, all read from seven parallel lists at the same
 * position. getCount uses the images list, so the other six must be at least as long or getView
 * throws IndexOutOfBoundsException. Rows are recycled through a ViewHolder kept in each row's tag,
 * so the seven findViewById lookups run once per inflated row rather than on every bind.
 */
package com.solrelix.eptins10.myeventapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class AdapterSearch extends BaseAdapter
{
    private ArrayList <String> listHotelImages;
    private ArrayList<String> listHotelCity;
    private ArrayList<String> listHotelNames;
    private ArrayList<String> listHotelPrice;
    /**
     * Holds drawable resource ids rather than counts; each value goes straight to
     * setImageResource.
     */
    private ArrayList<Integer> listHotelStars;
    private ArrayList<String> listHotelCost;
    /**
     * Also drawable resource ids, applied to the icon view of the row.
     */
    private ArrayList<Integer> listHotelIcon;


    private Activity activity;

    /**
     * Arguments are kept by reference. Their order is images, names, stars, city, price, cost,
     * icon, which differs from the field order; callers must match it, because five of them share
     * the type ArrayList<String> and a swap still compiles.
     */
    public AdapterSearch(Activity activity, ArrayList <String> listHotelImages, ArrayList <String> listHotelNames, ArrayList<Integer> listHotelStars,
                         ArrayList<String> listHotelCity,ArrayList<String>listHotelPrice,ArrayList<String>listHotelCost,ArrayList<Integer> listHotelIcon)
    {
        this.listHotelImages = listHotelImages;
        this.listHotelNames = listHotelNames;
        this.listHotelStars = listHotelStars;
        this.listHotelCity = listHotelCity;
        this.listHotelCost=listHotelCost;
        this.listHotelPrice=listHotelPrice;
        this.listHotelIcon=listHotelIcon;
        this.activity = activity;

    }

    @Override
    public int getCount()
    {

        return listHotelImages.size();
    }

    /**
     * Narrows the return type to String: the image name at that position.
     */
    @Override
    public String getItem(int position) {
        return listHotelImages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row has id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        LayoutInflater inflater = activity.getLayoutInflater();
        final ViewHolder view;

        if (convertView == null)
        {
            view = new ViewHolder();

            convertView =inflater.inflate(R.layout.search_list_row, null);

            view.imgView=(ImageView)convertView.findViewById(R.id.imgView1);
            view.tvName=(TextView)convertView.findViewById(R.id.tvName);
            // The view with id tvStar is an ImageView and is cast as one; it shows the star
            // drawable.
            view.ivStar=(ImageView)convertView.findViewById(R.id.tvStar);
            view.tvCity=(TextView)convertView.findViewById(R.id.tvCity);
            view.tvPrice=(TextView)convertView.findViewById(R.id.tvPrice);
            view.tvCost=(TextView)convertView.findViewById(R.id.tvCost);
            view.imgIcon=(ImageView)convertView.findViewById(R.id.imgIcon);

            convertView.setTag(view);

        }

        else
            {

            view = (ViewHolder) convertView
                    .getTag();
        }

        // The image name is appended to Config.ImageUrl and fitted to the view's size, with a
        // progress drawable while loading and the event logo on failure.
        Picasso.with(activity.getBaseContext())
                .load(Config.ImageUrl+listHotelImages.get(position)).fit()
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.eventlogo)
                .into(view.imgView);

        view.tvName.setText(listHotelNames.get(position));
        // The Integer is unboxed to the int resource id, so a null entry throws
        // NullPointerException here.
        view.ivStar.setImageResource(listHotelStars.get(position));
        view.tvCity.setText(listHotelCity.get(position));
        view.tvPrice.setText(listHotelPrice.get(position));
        view.tvCost.setText(listHotelCost.get(position));
        view.imgIcon.setImageResource(listHotelIcon.get(position));

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvName;
        public TextView tvCity;
        public TextView tvPrice;
        public TextView tvCost;
        public ImageView imgIcon;
        public ImageView imgView;
        public ImageView ivStar;
    }


}
