/* Stand-in for Google Play services (see README): written from this project's callers, no map tiles. */
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private final TileProvider mTileProvider;
    private float mZIndex;

    public TileOverlay(TileOverlayOptions options) {
        mTileProvider = options.tileProvider;
    }

    public TileProvider getTileProvider() {
        return mTileProvider;
    }

    /** The stand-in caches no tiles: each request goes to the provider. */
    public void clearTileCache() {
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }
}
