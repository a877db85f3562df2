/*
 * Lets the user pick pictures from the device's public Pictures folder and returns their paths.
 * onCreate scans the folder into listGallery, one CustomGallery per image file. The grid adapter
 * draws that list, a tap flips the item's isSeleted flag and redraws the grid, and goDone collects
 * the flagged paths into the result Intent and finishes. listGallery is the one piece of state
 * shared by the adapter, the click listener and goDone.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CustomGalleryActivity extends AppCompatActivity {

    GridView gridGallery;
    ArrayList<CustomGallery> listGallery;
    AdapterGallery adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        listGallery = new ArrayList<CustomGallery>();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and the grid shows nothing.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            // Sorting by path keeps the grid order stable, and with it the order of the returned
            // paths.
            Arrays.sort(files);
            for (File file : files) {
                // Lower-casing makes the extension test ignore case, so IMG.JPG is kept; isFile
                // drops subfolders.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    CustomGallery item = new CustomGallery();
                    item.sdcardPath = file.getAbsolutePath();
                    listGallery.add(item);
                }
            }
        }
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        adapter = new AdapterGallery();
        gridGallery.setAdapter(adapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomGallery item = listGallery.get(position);
                item.isSeleted = !item.isSeleted;
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void goDone(View v) {
        ArrayList<String> paths = new ArrayList<String>();
        for (CustomGallery item : listGallery) {
            if (item.isSeleted) {
                paths.add(item.sdcardPath);
            }
        }
        Intent data = new Intent();
        // Paths are returned under all_path as a String array in grid order. With nothing selected
        // the array is empty, but the result is still RESULT_OK.
        data.putExtra("all_path", paths.toArray(new String[paths.size()]));
        setResult(RESULT_OK, data);
        finish();
    }

    class AdapterGallery extends BaseAdapter {

        @Override
        public int getCount() {
            return listGallery.size();
        }

        @Override
        public CustomGallery getItem(int position) {
            return listGallery.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gallery_item, parent, false);
            }
            ImageView imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
            CustomGallery item = listGallery.get(position);
            // Decodes the whole file on every getView call, recycled views included.
            imgQueue.setImageBitmap(BitmapFactory.decodeFile(item.sdcardPath));
            // A selected item gets the accent background and full opacity; an unselected one gets
            // no background (resource 0) and half opacity.
            imgQueue.setBackgroundResource(item.isSeleted ? R.color.colorAccent : 0);
            imgQueue.setAlpha(item.isSeleted ? 1f : 0.5f);
            return convertView;
        }
    }
}
