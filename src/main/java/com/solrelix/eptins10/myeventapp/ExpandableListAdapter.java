/*
 * Feeds an ExpandableListView with vendor queries. Each group row shows a header title with the
 * sender's name, phone, email and two thumbnails, and each child row shows a message text. Group
 * rows read six parallel lists by group position, while the number of children per group comes
 * from a map keyed by the header title. The constructor stores the caller's list references, so
 * the caller must keep every list index-aligned with the header list.
 */
package com.solrelix.eptins10.myeventapp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
    private List<String> listQueryName,listQueryPhone,listQueryMessage,listQueryEmail,listQueryUserImage,listQueryvendorImage;
    // child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
    int c=0;
	/**
	 * Each list must hold at least as many entries as listDataHeader, because group position i is
	 * used directly as the index into all of them.
	 */
	public ExpandableListAdapter(VendorQuery context, List<String> listDataHeader, List<String> qName,List<String> qNumber, List<String> qEmail, List<String> qUserImage, List<String> qVendorImage, List<String> qmessage, HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
        this._listDataHeader=listDataHeader;
        this.listQueryName=qName;
        this.listQueryPhone=qNumber;
        this.listQueryMessage=qmessage;
        this.listQueryEmail=qEmail;
        this.listQueryUserImage=qUserImage;
        this.listQueryvendorImage=qVendorImage;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Looks up the group's header title, then the child list stored under that title. A header
		// with no entry in the map makes get return null, and the chained call then throws.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The text comes from the message list at the group position, not from the child map, so
		// every child row of a group shows that group's one message whatever childPosition is. For
		// example, group 2 with three children shows message 2 three times.
		final String childText = listQueryMessage.get(groupPosition);

		// A recycled row is reused as it is, and list_item is inflated only when the list has none
		// to hand over. The text is set on every call, so a reused row never keeps old content.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item, null);
		}




		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);

		/*===Setting the message*/
        txtListChild.setText(childText);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the size of the map entry for the header title, which is separate from the
		// message list that getChildView reads.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);


		// A header row is inflated only when none is recycled. All five fields below are rewritten
		// on every call, so a reused header never shows another query's data.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);

		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);


        ImageView imgUser=(ImageView)convertView.findViewById(R.id.imgView);
        ImageView imgVendor=(ImageView)convertView.findViewById(R.id.imgViewHotel);
		TextView name=(TextView)convertView.findViewById(R.id.qName);
		TextView phone=(TextView)convertView.findViewById(R.id.qPhone);
		TextView email=(TextView)convertView.findViewById(R.id.qEmail);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		name.setText(listQueryName.get(groupPosition));
		phone.setText(listQueryPhone.get(groupPosition));
		email.setText(listQueryEmail.get(groupPosition));

        // Both thumbnails are fetched by file name from the image server and resized to 50 by 50
        // pixels, with the spinner shown while loading and the logo on failure. Loading into a
        // recycled ImageView replaces Picasso's earlier request for that view.
        Picasso.with(_context).load("http://app-server.example/images/"+listQueryvendorImage.get(groupPosition)).resize(50,50).placeholder(R.drawable.progress_animation)  .error(R.drawable.eventlogo).into(imgVendor);

        Picasso.with(_context).load("http://app-server.example/images/"+listQueryUserImage.get(groupPosition)).resize(50,50).placeholder(R.drawable.progress_animation)  .error(R.drawable.eventlogo).into(imgUser);



		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are just positions and shift whenever the lists change, so this tells the list view
		// not to rely on them across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
