package com.lantelio.mosquitobite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Reuses the bites row layout and its poi_name and poi_desc ids.
 */
public class DengueAdapter extends ArrayAdapter<DengueData.DengueItem> { 
	
	public DengueData m_poiData = null;

	public DengueAdapter(Context context, ArrayList<DengueData.DengueItem> items) {
	   super(context, 0, items);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Get the data item for this position
		DengueData.DengueItem dengue = getItem(position);    
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.mybite_list_item, parent, false);
		}
		// Lookup views within item layout
		TextView dengueName = (TextView) convertView.findViewById(R.id.poi_name);
		TextView dengueDesc = (TextView) convertView.findViewById(R.id.poi_desc);
		// Populate the data into the template view using the data object
		dengueName.setText(dengue.name);
		
	    // Three decimals with the default locale, so latitude 1.29034 shows as "Lat 1.290" and
	    // some locales print a comma.
	    dengueDesc.setText(String.format(
	                "Lat %3.3f    Lng %3.3f",
	                dengue.location.latitude, dengue.location.longitude));

	    // Always replaced by the alert branch below.
	    convertView.setBackgroundColor(convertView.getResources().getColor(R.color.trans_red));

		if (dengue.alert)
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.list_red));
		else
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.list_pale_blue));
		
		convertView.setTag(dengue);
		
		convertView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				DengueData.DengueItem dengue = (DengueData.DengueItem) v.getTag();
				MainMapsActivity.relocateTo = dengue.location;
				// Assumes a BiteListsActivity context; closing it returns to the map, which reads
				// relocateTo.
				BiteListsActivity activity = (BiteListsActivity) getContext();
				activity.finish();
			}
		});
		// Return the completed view to render on screen
		return convertView;
	}

}
