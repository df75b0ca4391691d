/* Stand-in for Google Play services (see README): written from this project's callers, no map tiles. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** Web Mercator with 256 px tiles: the camera target sits at the centre of a view of the given size. */
public final class Projection {
    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;
    private final double mWorldSize;

    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
        mWorldSize = 256 * Math.pow(2, camera.zoom);
    }

    private double worldX(LatLng point) {
        return (point.longitude + 180) / 360 * mWorldSize;
    }

    private double worldY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mWorldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location) - worldX(mCamera.target) + mWidth / 2.0),
                (int) Math.round(worldY(location) - worldY(mCamera.target) + mHeight / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(mCamera.target) + point.x - mWidth / 2.0;
        double y = worldY(mCamera.target) + point.y - mHeight / 2.0;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * y / mWorldSize))) - Math.PI / 2);
        return new LatLng(latitude, x / mWorldSize * 360 - 180);
    }

    /**
     * Only the bottom-left and top-right pixels are used, which holds only without tilt or
     * bearing.
     */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, mHeight)),
                fromScreenLocation(new Point(mWidth, 0))));
    }
}
