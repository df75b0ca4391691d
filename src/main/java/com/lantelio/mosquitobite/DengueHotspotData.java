/*
 * Keeps the hotspot points in static shared state: a list for ordered walks, a map from name to
 * item, and a map of alerted items. addItem and removeItem are static and must keep the list and
 * maps in step; removeItem also takes the item's marker and circle off the map. The instance
 * methods read the same static state, so any instance, even a new one, sees every hotspot.
 */
package com.lantelio.mosquitobite;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DengueHotspotData {

    /**
     * One hotspot point; marker and circle may be null, and alert stays false until setAlert marks
     * it.
     */
    public static class DengueHotspotItem  {
        public String name;
        public LatLng location;
        public Marker marker;
        public Circle circle;
        public boolean alert = false;
        public String alertDescription = null;
        public Bitmap thumb;

        public DengueHotspotItem(String name, LatLng location, Marker marker, Circle circle, Bitmap thumb) {
            this.name = name;
            this.location = location;
            this.marker = marker;
            this.circle = circle;
            this.thumb = thumb;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Holds every added item in insertion order, same-named ones included.
     */
    protected static ArrayList<DengueHotspotItem> mLocalDengueHotspotArray = new ArrayList<>();
    /**
     * Keyed by name only; adding a second item with an existing name replaces the first here,
     * though the list keeps both.
     */
    protected static Map<String, DengueHotspotItem> ITEM_MAP = new HashMap<String, DengueHotspotItem>();
    protected static Map<String, DengueHotspotItem> ITEM_ALERTS = new HashMap<String, DengueHotspotItem>();

    public static void addItem(DengueHotspotItem item) {
        mLocalDengueHotspotArray.add(item);
        ITEM_MAP.put(item.name, item);
    }

    /**
     * The marker and circle are removed from the map and nulled, so calling this twice on one item
     * skips them the second time.
     */
    public static void removeItem(DengueHotspotItem item) {
        if ( item.marker != null ) {
            item.marker.remove();
            item.marker = null;
        }
        if ( item.circle != null ) {
            item.circle.remove();
            item.circle = null;
        }
        // HotspotItem does not override equals, so this removes this exact object, not others with
        // the same name.
        mLocalDengueHotspotArray.remove(item);
        // A same-named item added later keeps its entries.
        if ( ITEM_MAP.get(item.name) == item )
            ITEM_MAP.remove(item.name);
        if ( ITEM_ALERTS.get(item.name) == item )
            ITEM_ALERTS.remove(item.name);
    }

    public DengueHotspotItem getItem(String key) {
        return (ITEM_MAP.get(key));
    }

    /**
     * The key must be in ITEM_MAP; otherwise item is null and the next line throws
     * NullPointerException.
     */
    public void setAlert(String key, String description)
    {
        DengueHotspotItem item = ITEM_MAP.get(key);
        item.alertDescription = description;
        item.alert = true;
        ITEM_ALERTS.put(key, item);
    }

    /**
     * An item is shown only when flag is true and bounds contains it; flag false hides every
     * non-alert item.
     */
    public void toggleNonAlertItems(boolean flag, LatLngBounds bounds)
    {
        for (int i=0; i<mLocalDengueHotspotArray.size(); i++) {
            boolean match = flag;
            DengueHotspotItem item = mLocalDengueHotspotArray.get(i);
            if ( match == true && bounds.contains(item.location) == false )
                match = false;

            // Alerted items keep whatever visibility they already had.
            if ( item.alert == false ) {
                if ( item.circle != null ) {
                    item.circle.setVisible(match);
                }
                if ( item.marker != null ) {
                    item.marker.setVisible( match );
                }
            }
        }
    }

    public void clearItems() {
        // removeItem shrinks the list, so walk it from the end
        for (int i=mLocalDengueHotspotArray.size()-1; i>=0; i--) {
            DengueHotspotItem		item = mLocalDengueHotspotArray.get(i);
            DengueHotspotData.removeItem( item );
        }
    }
}
