/* Stand-in for Google Play services (see README): written from this project's callers, no map tiles. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds an empty view whose size the map's projection uses. */
public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;
    private OnMapReadyCallback mPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        mMap = new GoogleMap(view);
        if (mPending != null) {
            mPending.onMapReady(mMap);
            mPending = null;
        }
        return view;
    }

    /** Hands the map over at once when the view exists, else as soon as it does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap != null) {
            callback.onMapReady(mMap);
        } else {
            // Only one callback waits here, so a second call before the view exists replaces the
            // first, unlike the real fragment, which calls back each one.
            mPending = callback;
        }
    }
}
