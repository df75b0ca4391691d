/*
 * Builds rows for POIData items: name, coordinates, thumbnail and, for alerted items, a red
 * background with the alert text. A tap stores the point's location in MainMapsActivity.relocateTo
 * and closes the BiteListsActivity that hosts the list. A long press opens a dialog to rename or
 * delete the point through the MainMapsActivity instance, then asks the list to redraw.
 */
package com.lantelio.mosquitobite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class POIAdapter extends ArrayAdapter<POIData.POIItem> {
    public POIData	m_poiData = null;

    public POIAdapter(Context context, ArrayList<POIData.POIItem> items)
    {
        super(context, 0, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Get the data item for this position
        POIData.POIItem poi = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Passing false attaches the row to the list's layout params without adding it to
            // parent, which the list does itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }

        // Lookup view for data population
        TextView poiName = (TextView) convertView.findViewById(R.id.poi_name);
        TextView poiDesc = (TextView) convertView.findViewById(R.id.poi_desc);
        ImageView poiThumb = (ImageView) convertView.findViewById(R.id.poi_thumbnail);

        if (poi.alert) {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.list_red));
            TextView poiAlert = (TextView) convertView.findViewById(R.id.poi_alert);
            poiAlert.setText(poi.alertDescription);
        } else {
            // Rows are recycled, so the alert text from an earlier alerted item must be cleared
            // here.
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.list_pale_blue));
            ((TextView) convertView.findViewById(R.id.poi_alert)).setText("");
        }

        // Populate the data into the template view using the data object
        poiName.setText(poi.name);
        poiDesc.setText( String.format("Lat %3.3f  Lng %3.3f",
                poi.location.latitude, poi.location.longitude));
        // The thumbnail is set even when null, which clears any image left from a recycled row.
        poiThumb.setImageBitmap(poi.thumb);

        // Save the POI as a tag in convertView
        convertView.setTag(poi);

        // The item is read back from the tag of the clicked view, so it matches the row as last
        // bound.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                POIData.POIItem poi = (POIData.POIItem) view.getTag();

                // The host context must be a BiteListsActivity or the cast below throws
                // ClassCastException.
                MainMapsActivity.relocateTo = poi.location;
                ((BiteListsActivity)getContext()).finish();
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                // Relies on MainMapsActivity.activity being set to a MainMapsActivity when the
                // long press happens.
                final MainMapsActivity theActivity = (MainMapsActivity) MainMapsActivity.activity;
                final EditText input = new EditText(getContext());
                // position indexes the static POIData list, so the adapter's items must be in the
                // same order as that list.
                final String theName = POIData.mLocalPOIArray.get(position).name;
                input.setText(theName);

                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.modify_marker)
                        .setMessage(R.string.modify_marker_name)
                        .setView(input)
                        .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Deletion goes by the name captured when the dialog opened, not
                                // the text in the field.
                                theActivity.removePOIItem(theName);
                                notifyDataSetChanged();
                            }
                        }).setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Editable value = input.getText();
                        // Renames from the captured old name to whatever the field holds, an empty
                        // string included.
                        theActivity.renamePOIItem(theName,value.toString());
                        notifyDataSetChanged();
                    }
                }).show();
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }
}
