/* Stand-in for Google Play services (see README): written from this project's callers, no map tiles. */
package com.google.android.gms.maps.model;

public final class Circle {
    private boolean mVisible = true;
    private int mFillColor;
    private boolean mRemoved;

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void remove() {
        mRemoved = true;
    }
}
