/*
 * Keeps bite records in static collections shared by all callers: a list in insertion order and a
 * name-keyed map, plus a map of alerted items. Items enter and leave through the static methods;
 * lookup and alerting are instance methods over that same state.
 */
package com.lantelio.mosquitobite;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BitesData 
{
	static public class BiteItem
	{
		public String name;
		public LatLng location;
		public Marker marker;
		public Circle circle;
		public Bitmap bitmap;
		public Bitmap thumb;
		
		public boolean alert = false;
		public String alertDescription = null;
		public Timestamp date = null;

		public BiteItem(String name, LatLng pos, Marker mkr, Circle cir, Bitmap bmp, Timestamp ts)
		{
			this.name = name;
			location = pos;
			marker = mkr;
			circle = cir;
			bitmap = bmp;
			date = ts;
		}
		
		@Override
        public String toString()
        {
        	return name;
        }
	}
	
	protected static ArrayList<BiteItem> mLocalBitesArray = new ArrayList<BiteItem>();
	protected static Map<String, BiteItem> ITEM_MAP = new HashMap<String, BiteItem>();
	protected static Map<String, BiteItem> ITEM_ALERTS = new HashMap<String, BiteItem>();
	
	static public void addItem(BiteItem item)
    {
		mLocalBitesArray.add(item);
    	// A duplicate name replaces the map entry while the list keeps both items.
    	ITEM_MAP.put(item.name, item);
    }
	
	static public void removeItem(BiteItem item)
	{
		mLocalBitesArray.remove(item);
    	ITEM_MAP.remove(item.name);
	}

    public BiteItem getItem(String name)
    {
        return ITEM_MAP.get(name);
    }
    
    public void setAlert(String name, String description)
    {
    	// The name must already be in ITEM_MAP; an unknown name gives null and the next line
    	// throws NullPointerException.
    	BiteItem item = ITEM_MAP.get(name);
    	item.alertDescription = description;
    	item.alert = true;
    	ITEM_ALERTS.put(name, item);
    }
}
