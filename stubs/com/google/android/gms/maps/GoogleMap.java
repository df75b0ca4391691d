/* Stand-in for Google Play services (see README): written from this project's callers, no map tiles. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the camera and what is added to the map; the lists show what the map holds now. */
public final class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /**
     * The real GoogleMap exposes no such lists; here they hold everything added, and only markers
     * ever leave them, through Marker.remove.
     */
    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
    public final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();

    private final View mView;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnCameraChangeListener mCameraListener;

    GoogleMap(View view) {
        mView = view;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * Tilt and bearing are ignored here, unlike the real projection, which accounts for both.
     */
    public Projection getProjection() {
        return new Projection(mCamera, mView.getWidth(), mView.getHeight());
    }

    /** The stand-in keeps no padding: its projection and visible region always cover the whole view. */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = new CameraPosition(update.target, Float.isNaN(update.zoom) ? mCamera.zoom : update.zoom,
                mCamera.tilt, mCamera.bearing);
        if (mCameraListener != null) {
            mCameraListener.onCameraChange(mCamera);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options);
        groundOverlays.add(overlay);
        return overlay;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        tileOverlays.add(overlay);
        return overlay;
    }
}
