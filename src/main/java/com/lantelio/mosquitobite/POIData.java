/*
 * Keeps points of interest in static shared state: a list for display order, a map from name to
 * item and a map of alerted items. addItem fills the list and name map together; removeItem clears
 * them; setAlert marks an item found by name and records it among the alerts. The instance methods
 * read the same static maps, so every instance sees the same points.
 */
package com.lantelio.mosquitobite;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class POIData {

    public static class POIItem {
        public String name;
        public LatLng location;
        public Marker marker;
        public Circle circle;
        public boolean alert = false;
        public String alertDescription = null;
        public Bitmap thumb;

        public POIItem(String name, LatLng location, Marker marker, Circle circle, Bitmap thumb) {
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
     * Same-named items can both sit in this list, while ITEM_MAP holds only the last one added.
     */
    protected static ArrayList<POIItem> mLocalPOIArray = new ArrayList<>();
    protected static Map<String, POIItem> ITEM_MAP = new HashMap<String, POIItem>();
    protected static Map<String, POIItem> ITEM_ALERTS = new HashMap<String, POIItem>();

    public static void addItem(POIItem item) {
        mLocalPOIArray.add(item);
        ITEM_MAP.put(item.name, item);
    }

    /**
     * The list removes this exact object, while the map removes whatever item is stored under its
     * name.
     */
    public static void removeItem(POIItem item) {
        mLocalPOIArray.remove(item);
        ITEM_MAP.remove(item.name);
    }

    public POIItem getItem(String key) {
        return (ITEM_MAP.get(key));
    }

    /**
     * The key must already be in ITEM_MAP; a missing name makes item null and the next line throws
     * NullPointerException.
     */
    public void setAlert(String key, String description)
    {
        POIItem item = ITEM_MAP.get(key);
        item.alertDescription = description;
        item.alert = true;
        ITEM_ALERTS.put(key, item);

    }

}
