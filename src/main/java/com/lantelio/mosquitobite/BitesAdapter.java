package com.lantelio.mosquitobite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lists BitesData items. Tapping a row hands its location to the map screen and closes the list.
 */
public class BitesAdapter extends ArrayAdapter<BitesData.BiteItem> { 
		
		public DengueData m_poiData = null;

		public BitesAdapter(Context context, ArrayList<BitesData.BiteItem> items) {
		   super(context, 0, items);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Get the data item for this position
			BitesData.BiteItem bite = getItem(position);    
			// Check if an existing view is being reused, otherwise inflate the view
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.mybite_list_item, parent, false);
			}
			// Lookup views within item layout
			TextView biteName = (TextView) convertView.findViewById(R.id.poi_name);
			TextView biteDesc = (TextView) convertView.findViewById(R.id.poi_desc);
			// Populate the data into the template view using the data object
			
			SimpleDateFormat fmtOut = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
			// Times use the device's locale and zone in the pattern hours:minutes day/month/year.
			TimeZone tz = TimeZone.getDefault();
			fmtOut.setTimeZone(tz);
			
			// When name or date is null, the text views are emptied so a recycled row shows
			// nothing of the previous item.
			if (bite.name != null)   
			{
				biteName.setText(bite.name);
					
				if (bite.date != null) 
				{
					String time = fmtOut.format(bite.date);
					biteDesc.setText(time);
				}
				else
					biteDesc.setText("");
			}
			else
			{
				biteName.setText("");
				biteDesc.setText("");
			}
			
			// Both branches set a colour so a recycled row never keeps the previous item's
			// background.
			if (bite.alert)
				convertView.setBackgroundColor(convertView.getResources().getColor(R.color.list_red));
			else
				convertView.setBackgroundColor(convertView.getResources().getColor(R.color.list_pale_blue));
				
			// The tag carries the current item, so the listener reads the item now bound to the
			// row, not the one from inflation.
			convertView.setTag(bite);
			
			convertView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					BitesData.BiteItem bite = (BitesData.BiteItem) v.getTag();
					MainMapsActivity.relocateTo = bite.location;
					// Assumes the adapter was built with a BiteListsActivity as its context; any
					// other context throws ClassCastException here.
					BiteListsActivity activity = (BiteListsActivity) getContext();
					activity.finish();
				}
			});
			// Return the completed view to render on screen
			return convertView;
		}

	}
