/* Stand-in for Google Play services (see README): written from this project's callers, no map tiles. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mMapMarkers;
    /**
     * This is fixed here, as the stub has no setPosition, unlike the real marker.
     */
    private final LatLng mPosition;
    private String mTitle;
    private boolean mVisible = true;

    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        mMapMarkers = mapMarkers;
        mPosition = options.position;
        mTitle = options.title;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mMapMarkers.remove(this);
    }
}
