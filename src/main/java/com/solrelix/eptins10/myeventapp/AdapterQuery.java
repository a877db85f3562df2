/*
 * Lists query results as rows pairing a small remote image with a name and phone number on two
 * lines, read from three parallel lists by position. The row count follows the names list, so the
 * images and numbers lists must be at least as long. Rows are recycled through a ViewHolder kept
 * in the row's tag, so lookups run once per inflated row.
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

public class AdapterQuery extends BaseAdapter {

    Activity activity;
    private ArrayList<String>listNames;
    private ArrayList<String> listImages;
    private ArrayList<String> listNumber;

    /**
     * The listPhone argument is stored as listNumber; all three lists are held by reference, not
     * copied.
     */
    public AdapterQuery(Activity activity, ArrayList<String>listNames, ArrayList<String> listImages,ArrayList<String>listPhone){

        this.activity=activity;
        this.listNames = listNames;
        this.listImages=listImages;
        this.listNumber=listPhone;

    }

    @Override
    public int getCount() {

        return listNames.size();
    }

    @Override
    public Object getItem(int position) {

        return listNames.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row has id 0, so only the position identifies a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflator=activity.getLayoutInflater();
        final ViewHolder view;
        // Inflates and looks up views only when no recycled row is offered; otherwise the holder
        // saved in the tag is reused.
        if (convertView==null){

            view =new ViewHolder();
            convertView=inflator.inflate(R.layout.description_query, null);
            view.imgView =(ImageView)convertView.findViewById(R.id.imgView);
            view.txtname=(TextView)convertView.findViewById(R.id.tvNamePhone);
            convertView.setTag(view);
        }
        else {
            view=(ViewHolder) convertView.getTag();
        }

        // Images are resized to 60 by 50 pixels, with a progress drawable while loading and the
        // event logo if loading fails.
        Picasso.with(activity.getBaseContext())
                .load(Config.ImageUrl+listImages.get(position)).resize(60,50)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.eventlogo)
                .into(view.imgView);

        // Example: name "A" and number "123" show as "A" on the first line and "123" on the
        // second.
        view.txtname.setText(listNames.get(position)+"\n"+listNumber.get(position));
        return convertView;

    }

    public static class  ViewHolder{
        public ImageView imgView;
        public TextView txtname;

    }
}
