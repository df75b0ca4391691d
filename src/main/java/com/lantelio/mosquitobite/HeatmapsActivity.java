/*
 * Shows bites and dengue-case heat layers on the inherited map and redraws the dengue overlay as
 * the camera moves. onLoadFinished gathers bite locations from BitesData and case locations from
 * DengueData and hands them to loadBitesData and loadActivityData, which build each
 * HeatmapTileProvider and tile overlay once and afterwards swap in new data. The change methods
 * restyle a built layer and clear its tile cache, reading and flipping three style flags both
 * layers share. startBites adds a camera listener, throttled by needUpdate through mLastUpdate,
 * and a one-shot layout listener that waits for map_layout to be measured.
 */
package com.lantelio.mosquitobite;

import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;

public class HeatmapsActivity extends MainMapsActivity
{
    private static final int BITE_HEATMAP_RADIUS = 40;
    private static final double BITE_HEATMAP_OPACITY = 0.6;
    /**
     * The first colour is fully transparent, so the weakest heat leaves the map visible; the five
     * colours pair with the five start points below.
     */
    private static final int[] BITE_HEATMAP_GRADIENT_COLORS = {
            Color.argb(0, 255, 255, 0),
            Color.argb(255, 0, 255, 0),
            Color.rgb(128, 128, 0),
            Color.rgb(192, 128, 0),
            Color.rgb(255, 255, 0)
    };

    private static final int ACTIVITY_HEATMAP_RADIUS = 40;
    private static final double ACTIVITY_HEATMAP_OPACITY = 0.4;
    private static final int[] ACTIVITY_HEATMAP_GRADIENT_COLORS = {
            Color.argb(0, 0, 255, 255),// transparent
            Color.argb(255, 0, 255, 255),
            Color.rgb(64, 64, 255),
            Color.rgb(64, 0, 255),
            Color.rgb(255, 0, 255)
    };
    /**
     * The heatmap Gradient needs as many start points as colours, rising from 0 to 1; both
     * gradients share these five.
     */
    public static final float[] ALT_HEATMAP_GRADIENT_START_POINTS = {
            0.0f, 0.1f, 0.2f, 0.6f, 1.0f
    };
    public static final Gradient ALT_HEATMAP_GRADIENT = new Gradient(
            BITE_HEATMAP_GRADIENT_COLORS, ALT_HEATMAP_GRADIENT_START_POINTS);
    public static final Gradient ACTIVITY_HEATMAP_GRADIENT = new Gradient(
            ACTIVITY_HEATMAP_GRADIENT_COLORS, ALT_HEATMAP_GRADIENT_START_POINTS);

    /**
     * Null until the first non-empty bites load; the change methods for bites assume it has been
     * built.
     */
    private HeatmapTileProvider mBitesProvider = null;
    private TileOverlay 		mBitesOverlay = null;

    private HeatmapTileProvider mActivityProvider = null;
    private TileOverlay 		mActivityOverlay = null;

    /**
     * Shared by the bites and activity toggles, so a press on either layer flips the flag the
     * other layer's toggle reads next.
     */
    private boolean mDefaultGradient = true;
    private boolean mDefaultRadius = true;
    private boolean mDefaultOpacity = true;
    private float  mZoomLevel = 0;
    private boolean       mBigClusters = false;

    /**
     * Camera at the last accepted update; null until the first camera change, which is always
     * accepted.
     */
    private CameraPosition mLastUpdate = null;

    /**
     * Draws the dengue overlay on this screen's map.
     */
    DengueData mDengueData = new DengueData();

    @Override
    protected int getLayoutId()
    {
        return(R.layout.activity_maps);
    }

    // use light theme for action bar and status bar
    @Override
    public void onCreate(Bundle icicle)
    {
        // The theme must be in place before any view is inflated, so it is set ahead of
        // super.onCreate.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(icicle);
    }


    /**
     * Compares against the last accepted camera, not the previous frame, so several small moves
     * add up until one crosses a threshold.
     */
    protected boolean needUpdate(CameraPosition cam, LatLngBounds viewBounds)
    {
        boolean	updateNeeded = false;

        if ( mLastUpdate != null ) {

            float   thisZoom = cam.zoom;
            float   lastZoom = mLastUpdate.zoom;

            // For example, zoom 10 to 12.5 differs by 2.5 and forces an update; 10 to 11.9 does
            // not on its own.
            if ( Math.abs(thisZoom - lastZoom) > 2.0 ) {
                updateNeeded = true;
            }

            LatLng      centre = cam.target;
            LatLng      lastCentre = mLastUpdate.target;

            float[]     distanceVector = new float[1];
            Location.distanceBetween(lastCentre.latitude, lastCentre.longitude, centre.latitude, centre.longitude, distanceVector);

            float		distanceMetres = distanceVector[0];

            distanceVector = new float[1];
            Location.distanceBetween(viewBounds.southwest.latitude, viewBounds.southwest.longitude, viewBounds.northeast.latitude, viewBounds.northeast.longitude, distanceVector);

            // update once the camera has moved more than a third of the view diagonal
            float		rectangleMetres = distanceVector[0] / 3;
            // For example, a view diagonal of 3000 m gives a 1000 m threshold, so a 1200 m move of
            // the centre triggers an update.
            if ( distanceMetres > rectangleMetres ) {
                updateNeeded = true;
            }
            // Only an accepted update moves the reference point.
            if ( updateNeeded ) {
                mLastUpdate = new CameraPosition( cam.target, cam.zoom, cam.tilt, cam.bearing );
            }

        } else {
            // first time
            mLastUpdate = new CameraPosition( cam.target, cam.zoom, cam.tilt, cam.bearing );
            updateNeeded = true;
        }
        return( updateNeeded );

    }

    @Override
    protected void startBites()
    {
        // The padding is applied before any camera change, so the visible region used below
        // already excludes it.
        mMap.setPadding(20, 20, 20, 20);
        mZoomLevel = getMap().getCameraPosition().zoom;

        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cam) {
                LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
                // Both hotspot sets and the overlay refresh only when needUpdate accepts the move.
                if (needUpdate(cam, bounds)) {
                    mDengueData.toggleNonAlertItems(true, bounds, mMap);
                    // The hotspot list is static, so a fresh instance works on the same items as
                    // any other.
                    new DengueHotspotData().toggleNonAlertItems(true, bounds);
                    drawDengueOverlay();
                }
            }
        });

        RelativeLayout mapLayoutView = (RelativeLayout) findViewById(R.id.map_layout);
        ViewTreeObserver vto = mapLayoutView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // the overlay is sized from map_layout, so wait until it has a size
                    if (drawDengueOverlay()) {
                        // Removing the listener only after a successful draw keeps retrying on
                        // each layout pass while the width is still 0.
                        removeOnGlobalLayoutListener(mapLayoutView, this);
                    }
                }

                // use deprecated method for older API levels
                public void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * The overlay is drawn at a quarter of map_layout's size, once that size is known. Returns
     * whether it was drawn.
     */
    private boolean drawDengueOverlay() {
        // A width of 0 means layout has not measured the view yet, and the overlay would have no
        // size to draw at.
        View mapLayoutView = findViewById(R.id.map_layout);
        if (mapLayoutView.getWidth() == 0) {
            return false;
        }
        mDengueData.generateBiteBitmap(getMap(), mapLayoutView.getWidth(), mapLayoutView.getHeight());
        return true;
    }

    /**
     * Alternates the bites radius between 40 and 20 (BITE_HEATMAP_RADIUS / 2). Call it only
     * after loadBitesData has created the provider and overlay.
     */
    public void changeRadius(View view) {
        // The flag is true only after a change method has flipped it; after a load it is false, so
        // this press sets 20.
        if (mDefaultRadius) {
            mBitesProvider.setRadius(BITE_HEATMAP_RADIUS );
        } else {
            mBitesProvider.setRadius(BITE_HEATMAP_RADIUS / 2);
        }
        // Tiles already drawn keep the old style until the cache is cleared.
        mBitesOverlay.clearTileCache();
        mDefaultRadius = !mDefaultRadius;
    }
    public void changeActivityRadius(View view) {
        if (mDefaultRadius) {
            mActivityProvider.setRadius(ACTIVITY_HEATMAP_RADIUS );
        } else {
            mActivityProvider.setRadius(ACTIVITY_HEATMAP_RADIUS / 2);
        }
        mActivityOverlay.clearTileCache();
        mDefaultRadius = !mDefaultRadius;
    }

    /**
     * Sets the radius directly: alt true gives 40, false gives 20, and the flag is left so the
     * next plain toggle picks the other size.
     */
    public void changeRadius(View view, boolean alt) {
        if (alt ) {
            mBitesProvider.setRadius(BITE_HEATMAP_RADIUS );
        } else {
            mBitesProvider.setRadius(BITE_HEATMAP_RADIUS / 2);
        }
        mBitesOverlay.clearTileCache();
        mDefaultRadius = !alt;
    }
    public void changeActivityRadius(View view, boolean alt) {
        if (alt ) {
            mActivityProvider.setRadius(ACTIVITY_HEATMAP_RADIUS );
        } else {
            mActivityProvider.setRadius(ACTIVITY_HEATMAP_RADIUS / 2);
        }
        mActivityOverlay.clearTileCache();
        mDefaultRadius = !alt;
    }

    public void changeGradient(View view) {
        if (mDefaultGradient) {
            mBitesProvider.setGradient(ALT_HEATMAP_GRADIENT);
        } else {
            mBitesProvider.setGradient(HeatmapTileProvider.DEFAULT_GRADIENT);
        }
        mBitesOverlay.clearTileCache();
        mDefaultGradient = !mDefaultGradient;
    }

    public void changeActivityGradient(View view) {
        if (mDefaultGradient) {
            mActivityProvider.setGradient(ACTIVITY_HEATMAP_GRADIENT);
        } else {
            mActivityProvider.setGradient(HeatmapTileProvider.DEFAULT_GRADIENT);
        }
        mActivityOverlay.clearTileCache();
        mDefaultGradient = !mDefaultGradient;
    }

    /**
     * Alternates bites opacity between 0.6 and 0.7.
     */
    public void changeOpacity(View view) {
        if (mDefaultOpacity) {
            mBitesProvider.setOpacity(BITE_HEATMAP_OPACITY);
        } else {
            mBitesProvider.setOpacity(0.7);
        }
        mBitesOverlay.clearTileCache();
        mDefaultOpacity = !mDefaultOpacity;
    }

    /**
     * Alternates activity opacity between 0.4 and 0.7.
     */
    public void changeActivityOpacity(View view) {
        if (mDefaultOpacity) {
            mActivityProvider.setOpacity(ACTIVITY_HEATMAP_OPACITY);
        } else {
            mActivityProvider.setOpacity(0.7);
        }
        mActivityOverlay.clearTileCache();
        mDefaultOpacity = !mDefaultOpacity;
    }

    /**
     * These callbacks are overridden with empty bodies, so the events do nothing on this screen.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {}

    @Override
    public void onAnimationEnd() {}

    @Override
    public void onFragmentInteraction(String str) {}

    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    @Override
    public void onBackStackChanged() {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {}

    /**
     * Each load of the stored bites feeds the bites layer, and the dengue cases the activity layer.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Runs the base class handling first, so the static bite and case lists are read after it.
        super.onLoadFinished(cursorLoader, cursor);
        ArrayList<LatLng> biteList = new ArrayList<LatLng>();
        for (BitesData.BiteItem bite : BitesData.mLocalBitesArray) {
            biteList.add(bite.location);
        }
        // An empty list leaves the bites layer as it was, and no provider is built until a load
        // has data.
        if (!biteList.isEmpty()) {
            loadBitesData(biteList);
        }
        if (!DengueData.mlatLngArray.isEmpty()) {
            loadActivityData(DengueData.mlatLngArray);
        }
    }

    @Override
    public void run() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announce the active instance.
        instance = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        instance = null;
    }

    /**
     * The first call builds the provider and adds the overlay. Later calls swap in the data and
     * reapply the default style. Each call clears the toggle flags, so the next press picks the
     * other style. The heatmap library rejects an empty heatList.
     */
    public void loadBitesData(ArrayList<LatLng> heatList) {
        if ( mBitesProvider == null) {
            mBitesProvider = new HeatmapTileProvider.Builder().data(heatList).build();
            mBitesProvider.setGradient(ALT_HEATMAP_GRADIENT);
            mBitesProvider.setRadius(BITE_HEATMAP_RADIUS);
            mBitesProvider.setOpacity(BITE_HEATMAP_OPACITY);
            mBitesOverlay = getMap().addTileOverlay(new TileOverlayOptions().tileProvider(mBitesProvider));
            // Bites sit at z-index -1 and the activity layer at -2, so bites draw above activity.
            mBitesOverlay.setZIndex(-1);
        } else {
            mBitesProvider.setGradient(ALT_HEATMAP_GRADIENT);
            mBitesProvider.setRadius(BITE_HEATMAP_RADIUS);
            mBitesProvider.setOpacity(BITE_HEATMAP_OPACITY);
            // The style is reapplied before the new data so the rebuilt tiles use the default
            // style.
            mBitesProvider.setData(heatList);
            mBitesOverlay.clearTileCache();
        }
        mDefaultGradient = mDefaultRadius = mDefaultOpacity = false;
    }
    /**
     * Same first-build and reload steps as loadBitesData, for the dengue-case layer with its own
     * gradient, radius 40 and opacity 0.4.
     */
    public void loadActivityData(ArrayList<LatLng> heatList)
    {
        if ( mActivityProvider == null) {
            mActivityProvider = new HeatmapTileProvider.Builder().data(heatList).build();
            mActivityProvider.setGradient(ACTIVITY_HEATMAP_GRADIENT);
            mActivityProvider.setRadius(ACTIVITY_HEATMAP_RADIUS);
            mActivityProvider.setOpacity(ACTIVITY_HEATMAP_OPACITY);
            mActivityOverlay = getMap().addTileOverlay(new TileOverlayOptions().tileProvider(mActivityProvider));
            mActivityOverlay.setZIndex(-2);
        } else {
            mActivityProvider.setGradient(ACTIVITY_HEATMAP_GRADIENT);
            mActivityProvider.setRadius(ACTIVITY_HEATMAP_RADIUS);
            mActivityProvider.setOpacity(ACTIVITY_HEATMAP_OPACITY);
            mActivityProvider.setData(heatList);
            mActivityOverlay.clearTileCache();
        }
        mDefaultGradient = mDefaultRadius = mDefaultOpacity = false;
    }

}
