/*
 * Feeds an adapter view with category rows, each showing a remote icon loaded by Picasso and a
 * category name, both taken from parallel lists at the same position. The row count comes from the
 * images list, which is otherwise used only by getItem and is never drawn. The icons and names
 * lists must therefore be at least as long as the images list, or getView throws
 * IndexOutOfBoundsException. Rows are recycled through a ViewHolder stored in each row's tag.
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

public class AdapterCategories extends BaseAdapter {

    private ArrayList<String> listCategoriesImages;
    private ArrayList<String>listCategoriesNames;
    private ArrayList<String> listCategoriesIcons;
    private Activity activity;

    /**
     * The three lists are kept by reference, not copied, so changes the caller makes show on the
     * next redraw.
     */
    public AdapterCategories(Activity activity, ArrayList<String> listCategoriesImages, ArrayList<String> listCategoriesIcons, ArrayList<String> listCategoriesNames){

        this.activity=activity;
        this.listCategoriesImages= listCategoriesImages;
        this.listCategoriesIcons = listCategoriesIcons;
        this.listCategoriesNames=listCategoriesNames;
    }

    @Override
    public int getCount() {

        return listCategoriesImages.size();
    }

    @Override
    public Object getItem(int position) {

        return listCategoriesImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers tell rows apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflator =activity.getLayoutInflater();

        final ViewHolder view;
        // Only a new row is inflated and has its child views looked up; a recycled row gets its
        // cached holder back from the tag, so findViewById is not repeated on every scroll.
        if (convertView == null) {

            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.layout, null);
            view.imgView2 = (ImageView) convertView
                    .findViewById(R.id.imageViewIcon);
            view.txtView= (TextView) convertView
                    .findViewById(R.id.textView);
            convertView.setTag(view);
        }

        else
            {
            view = (ViewHolder) convertView.getTag();
        }

        // The icon name is appended to Config.ImageUrl; a progress drawable shows while it loads
        // and the event logo shows if loading fails.
        Picasso.with(activity.getBaseContext())
                .load(Config.ImageUrl+listCategoriesIcons.get(position)).fit()
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.eventlogo)
                .into(view.imgView2);

        view.txtView.setText(listCategoriesNames.get(position));

        return convertView;
    }

    public static class ViewHolder {
        public TextView txtView;
        public ImageView imgView1;
        public ImageView imgView2;
    }

}
