package com.lantelio.mosquitobite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter that shows each dengue hotspot as a row. Tapping a row closes the list and sends
 * the map to that hotspot.
 */
public class DengueHotspotAdapter extends ArrayAdapter<DengueHotspotData.DengueHotspotItem> {
    public DengueData	m_poiData = null;

    public DengueHotspotAdapter(Context context, ArrayList<DengueHotspotData.DengueHotspotItem> items)
    {
        // The resource id is 0 because getView inflates mybite_list_item itself rather than using
        // the default layout.
        super(context, 0, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Get the data item for this position
        DengueHotspotData.DengueHotspotItem dengue = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mybite_list_item, parent, false);
        }

        // Lookup view for data population
        TextView dengueName = (TextView) convertView.findViewById(R.id.poi_name);
        TextView dengueDesc = (TextView) convertView.findViewById(R.id.poi_desc);

        // Populate the data into the template view using the data object
        dengueName.setText(dengue.name);
        // %3.3f gives three decimals, so 1.352083 shows as 1.352. String.format uses the default
        // locale, so the decimal mark may be a comma.
        dengueDesc.setText( String.format("Lat %3.3f    Lng %3.3f",
                        dengue.location.latitude, dengue.location.longitude));

        convertView.setBackgroundColor(convertView.getResources().getColor(R.color.trans_red));
        // Both branches set the background, so a recycled row never keeps the previous row's alert
        // colour.
        if (dengue.alert) {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.list_red));
        } else {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.list_pale_blue));
        }

        // Save the hotspot as a tag in convertView
        convertView.setTag(dengue);

        // The item is read back from the view's tag rather than captured, so a recycled row acts
        // on the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DengueHotspotData.DengueHotspotItem hotspot = (DengueHotspotData.DengueHotspotItem) view.getTag();

                // The location is handed over through a static field before the list closes. The
                // context must be a BiteListsActivity or the cast throws.
                MainMapsActivity.relocateTo = hotspot.location;
                ((BiteListsActivity)getContext()).finish();
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }
}
