/*
 * Manages dengue map items: removing their markers and circles, showing or hiding them by visible
 * region, and painting all item locations as translucent red dots on one ground overlay. The
 * overlay bitmap, its canvas and its GroundOverlay belong to each instance; they are built on the
 * first generateBiteBitmap call, then erased and reused. A one-permit semaphore keeps two calls
 * from drawing into that bitmap at once.
 */
package com.lantelio.mosquitobite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Static lists shared by every instance. addItem appends to mlatLngArray, and removeItem removes
 * the item's location from it.
 */
public class DengueData 
{
	static public class DengueItem
    {
		public boolean alert = false;
		public String alertDescription = null;
		
		public LatLng location;
		public String name;
		
		public Bitmap thumb;
		public Marker marker;
		public Circle circle;
		
        public DengueItem(String name, LatLng pos, Marker mkr, Circle cir, Bitmap bitmap)
        {
        	this.name = name;
        	location = pos;
        	marker = mkr;
        	circle = cir;
        	thumb = bitmap;
        }
        @Override
        public String toString()
        {
        	return name;
        }

    }

	protected static ArrayList<DengueItem> mLocalDengueArray = new ArrayList<DengueItem>();
	public static ArrayList<LatLng> mlatLngArray = new ArrayList<LatLng>();
  
    protected static Map<String, DengueItem> ITEM_MAP = new HashMap<String, DengueItem>();
    protected static Map<String, DengueItem> ITEM_ALERTS = new HashMap<String, DengueItem>();
    
    public boolean finished = false;


    static public void addItem(DengueItem item)
    {
    	mLocalDengueArray.add(item);
    	mlatLngArray.add(item.location);
    	ITEM_MAP.put(item.name, item);
    }
    
    static public void removeItem(DengueItem item)
    {
    	// Map objects leave the GoogleMap before the item is dropped, and the fields are nulled so
    	// a second removal skips them.
    	if (item.marker != null)    	
    	{
    		item.marker.remove();
    		item.marker = null;
    	}
    	
    	if (item.circle != null)    	
    	{
    		item.circle.remove();
    		item.circle = null;
    	}

    	mLocalDengueArray.remove(item);
    	// Removes only the first LatLng equal to this location, so when two items share a position
    	// one entry stays.
    	mlatLngArray.remove(item.location);
    	// A same-named item added later keeps its entries.
    	if (ITEM_MAP.get(item.name) == item)
    		ITEM_MAP.remove(item.name);
    	if (ITEM_ALERTS.get(item.name) == item)
    		ITEM_ALERTS.remove(item.name);
    }
    
    public DengueItem getItem(String name)
    {
        return ITEM_MAP.get(name);
    }
    
    public void setAlert(String name, String description)
    {
    	// The name must already be in ITEM_MAP; otherwise the next line throws
    	// NullPointerException.
    	DengueItem item = ITEM_MAP.get(name);
    	item.alertDescription = description;
    	item.alert = true;
    	ITEM_ALERTS.put(name, item);
    }
    
    /**
     * Non-alerted items show circle and marker only when on is true and the item lies in region;
     * on=true with an item outside region hides it. Alerted items keep their visibility and get a
     * faint red fill.
     */
    public void toggleNonAlertItems(boolean on, LatLngBounds region, GoogleMap map)
    {
		boolean setOn;
    	DengueItem item = null;
 
    	for (int n = 0; n < mLocalDengueArray.size(); n++)
    	{
    		setOn = on;
    		item = mLocalDengueArray.get(n);
    		
    		if (setOn && !region.contains(item.location))
    			setOn = false;

    		if (!item.alert)	
    		{
    			if (item.circle != null)
    				item.circle.setVisible(setOn);

    			if (item.marker != null)
    				item.marker.setVisible(setOn);
    		}
    		else
    		{
    			item.circle.setFillColor(0x22FF0000);
    		}

    	}
    }
    
    Bitmap m_overlayBitmap = null; 
    Canvas canvas = null;
    GroundOverlayOptions groundOverlayOp = null;
    public GroundOverlay mGroundOverlay = null;
    
    /**
     * Fair single permit guarding the overlay bitmap and canvas.
     */
    private final Semaphore available = new Semaphore(1, true); 

    public Bitmap generateBiteBitmap(GoogleMap map, int width, int height)
    {
    	map.setPadding(0, 0, 0, 0);
        
        try 
        {
            available.acquire();
            
        	if (m_overlayBitmap == null)
        	{
        		try
        		{
		        	// Overlay is drawn at a quarter of the map resolution
		        	m_overlayBitmap = Bitmap.createBitmap(width / 4, height / 4, Bitmap.Config.ARGB_8888);
		        	
		            canvas = new Canvas(m_overlayBitmap);

		            groundOverlayOp = new GroundOverlayOptions()
		            .image(BitmapDescriptorFactory.fromBitmap(m_overlayBitmap))
		            .anchor(0f, 1f)
		            .positionFromBounds(map.getProjection().getVisibleRegion().latLngBounds);
		            
		            mGroundOverlay = map.addGroundOverlay(groundOverlayOp);
		            mGroundOverlay.setZIndex(2.0f);
        		}
        		catch(IllegalArgumentException iae)
        		{}
        	}
        	else
        	{
        		// Later calls clear the reused bitmap to transparent, so width and height count
        		// only on the first call.
        		m_overlayBitmap.eraseColor(0);
        	}
        	
       	
        	LatLngBounds region = map.getProjection().getVisibleRegion().latLngBounds;
        	Paint fillPaint = new Paint();
        	fillPaint.setColor(0x33FF0000);
        	fillPaint.setStyle(Paint.Style.FILL);
     
        	Projection projection = map.getProjection();
        	
        	float zoom = map.getCameraPosition().zoom;
        	
    		// Dot radius is the screen width of 400 metres at the view's center, at least 5
    		// pixels; divided by 4 like the coordinates, that floor gives a 1-pixel radius.
    		int circleSize = metersToEquatorPixels(map, region.getCenter(), 400.0f);
    		
    		if (circleSize < 5)
    			circleSize = 5;
        	
            for (int n = 0; n < mLocalDengueArray.size(); n++)
        	{
        		DengueItem item = mLocalDengueArray.get(n);

        		if (region.contains(item.location))
        		{
        			Point point = projection.toScreenLocation(item.location);
    		
        			// Screen coordinates shrink by 4 to fit the bitmap; a point at (800, 600)
        			// lands at (200, 150).
        			canvas.drawCircle(point.x / 4, point.y / 4, circleSize / 4, fillPaint);
        		}
        	}	
            
            if (m_overlayBitmap != null)
            {
            	mGroundOverlay.setImage(BitmapDescriptorFactory.fromBitmap(m_overlayBitmap));   
            	// The overlay is re-fitted to the current region each call, stretching the
            	// quarter-size bitmap over the whole view.
            	mGroundOverlay.setPositionFromBounds(region);
            }
         
			available.release();
		} 
        catch (InterruptedException e) 
        {
			available.release();
        	e.printStackTrace();
		}
        
    	System.gc();
		return m_overlayBitmap;
    }
    
    /**
     * Measures the metres spanned by half a degree of longitude at pos, scales meters into a
     * longitude offset, projects both points and returns their x distance. At the equator half a
     * degree is about 55.7 km, so 400 m becomes about 0.0036 degrees.
     */
    public static int metersToEquatorPixels(GoogleMap gMap, LatLng pos, float meters) 
	{
	    Location loc = new Location("");
	    loc.setLatitude(pos.latitude);
	    loc.setLongitude(pos.longitude);

	    Location loc2 = new Location("");
	    loc2.setLatitude(pos.latitude);
	    loc2.setLongitude(pos.longitude + 0.5);

	    double degreesPerMetre = 0.5 / loc.distanceTo(loc2);
	    double dLon = meters * degreesPerMetre;

	    Projection proj = gMap.getProjection();
	    Point p1 = proj.toScreenLocation(pos);
	    Point p2 = proj.toScreenLocation(new LatLng(pos.latitude, pos.longitude + dLon));
	    return Math.abs(p2.x - p1.x);
	}
    
    public void clearItems()
    {
    	// Walk backwards since removeItem shrinks the list
    	for (int n = mLocalDengueArray.size() - 1; n >= 0; n--)
    	{
    		DengueItem item = mLocalDengueArray.get(n);
    		removeItem(item);
    	}
    }
}
