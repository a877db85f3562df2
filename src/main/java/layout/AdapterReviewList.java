/*
 * Feeds a list of reviews from four parallel lists that a fragment supplies: reviewer image, star
 * drawable, review text and user name, all indexed by the same position. Unlike the hotel
 * adapters, the row count and getItem come from the image list, so the other three must be at
 * least that long. getView inflates the review layout only for a new row and otherwise reuses the
 * cached ViewHolder. It binds the text, name and stars before starting the Picasso image load.
 */
package layout;

import android.content.Context;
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

public class AdapterReviewList extends BaseAdapter {
    Context context;
  ArrayList<String> listReviewImages;
    ArrayList<Integer> starRatings;
    ArrayList<String> reviewText;
    ArrayList<String> username;
    Fragment fragment;
    /**
     * The rating list holds drawable resource ids rather than numbers. Every list is kept by
     * reference, not copied.
     */
    public AdapterReviewList(Fragment fragment,ArrayList<String> listReviewImages, ArrayList<Integer> listStarrating, ArrayList<String> reviewText,ArrayList<String> userName) {
        this.listReviewImages = listReviewImages;
        this.starRatings = listStarrating;
        this.reviewText = reviewText;
        this.username = userName;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The image list decides how many rows exist. A review text, name or rating list that is
        // shorter makes getView throw IndexOutOfBoundsException.
        return listReviewImages.size();
    }

    @Override
    public Object getItem(int position) {
        return listReviewImages.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        LayoutInflater inflator = fragment.getLayoutInflater(null);
        // New rows are inflated and their views looked up once. Recycled rows return their
        // ViewHolder through the tag.
        if(convertView==null)
        {
            view=new ViewHolder();
            convertView=inflator.inflate(R.layout.review, null);
            view.imgView=(ImageView)convertView.findViewById(R.id.imageView);
            view.txtreview=(TextView) convertView.findViewById(R.id.reviewText);
            view.imageRating=(ImageView) convertView.findViewById(R.id.starRattings);
            view.userName=(TextView) convertView.findViewById(R.id.userName);
            convertView.setTag(view);
        }
        else
        {
            view=(ViewHolder)convertView.getTag();
        }

        view.txtreview.setText(reviewText.get(position));
        view.userName.setText(username.get(position));
        view.imageRating.setImageResource(starRatings.get(position));
        // The reviewer image is fitted to the ImageView. It shows the progress drawable while
        // loading and the event logo on failure.
        Picasso.with(fragment.getContext())
                .load("http://listings.example/images/" + listReviewImages.get(position))
                .fit()
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.eventlogo)
                .into(view.imgView);

        return convertView;
    }
    /**
     * Holds the child views of one review row and is kept as its tag for reuse.
     */
    public static class ViewHolder
    {
        public ImageView imgView;
        public TextView txtreview;
        public ImageView imageRating;
        public TextView  userName;

    }
}
