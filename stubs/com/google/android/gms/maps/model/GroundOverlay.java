/* Stand-in for Google Play services (see README): written from this project's callers, no map tiles. */
package com.google.android.gms.maps.model;

/**
 * Only holds its image, bounds and z-index; unlike Google Maps, it draws nothing.
 */
public final class GroundOverlay {
    private BitmapDescriptor mImage;
    private LatLngBounds mBounds;
    private float mZIndex;

    public GroundOverlay(GroundOverlayOptions options) {
        mImage = options.image;
        mBounds = options.bounds;
    }

    public BitmapDescriptor getImage() {
        return mImage;
    }

    public void setImage(BitmapDescriptor image) {
        mImage = image;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }
}
