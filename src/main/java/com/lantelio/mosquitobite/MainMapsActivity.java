/*
 * Shows stored bites, alerts and POIs as markers and keeps them in the static BitesData and
 * POIData registries that the lists screen reads. getMapAsync delivers the map to onMapReady,
 * which keeps it and calls the startBites hook. Every onResume restarts loader 0, and its cursor
 * reaches onLoadFinished, where markers and registries are rebuilt from scratch. POI edits from
 * the lists go through removePOIItem and renamePOIItem, which change marker, registry and stored
 * rows together. From onResume to onPause each GPS fix is sent to the location web service.
 */
package com.lantelio.mosquitobite;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lantelio.mosquitobite.util.OnFacebookFragmentAnimationEndListener;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * The launcher map screen: a marker per stored bite and POI, read through BitesContentProvider,
 * and buttons for the lists and heatmap screens. Each location fix is reported to the web service.
 */
public class MainMapsActivity extends ActionBarActivity implements LocationListener,
        LoaderManager.LoaderCallbacks<Cursor>, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, FragmentManager.OnBackStackChangedListener,
        OnFacebookFragmentAnimationEndListener, MyPOIFragment.OnFragmentInteractionListener,
        MyBiteFragment.OnFragmentInteractionListener, MyDengueHotspotFragment.OnFragmentInteractionListener,
        MyDengueCaseFragment.OnFragmentInteractionListener, OnMapReadyCallback, Runnable
{
    /**
     * A list row leaves its location here before the lists close; the map moves there on resume.
     */
    public static LatLng relocateTo = null;
    /**
     * Set to the newest instance in onCreate, so after a recreate it is the way to reach the
     * current screen.
     */
    public static Activity activity = null;
    public static MainMapsActivity instance = null;

    /**
     * Null until onMapReady; onResume moves the camera only once it is set, and onLoadFinished
     * needs it set before it adds markers.
     */
    protected GoogleMap mMap = null;

    /**
     * onCreate inflates whatever this returns, so an override must still hold the R.id.map
     * fragment.
     */
    protected int getLayoutId()
    {
        return R.layout.activity_main_maps;
    }

    public GoogleMap getMap()
    {
        return mMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        activity = this;
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map)
    {
        mMap = map;
        startBites();
    }

    /**
     * Called once the map is there; subclasses add their layers here.
     */
    protected void startBites()
    {
    }

    /**
     * The registries are shared by every map screen, so the one in front reloads them onto its map.
     */
    @Override
    public void onResume()
    {
        // The GPS listener registered at the end of this method asks for a minimum time and
        // distance of 0, so it hears every fix until onPause removes it.
        super.onResume();
        // A pending relocation waits while the map is still null and is cleared once applied, so
        // later resumes leave the camera alone.
        if (relocateTo != null && mMap != null)
        {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(relocateTo));
            relocateTo = null;
        }
        // restartLoader, not initLoader, so each return here queries the provider again and the
        // registries are rebuilt for this map.
        getLoaderManager().restartLoader(0, null, this);
        ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    public void showLists(View view)
    {
        startActivity(new Intent(this, BiteListsActivity.class));
    }

    public void showHeatmaps(View view)
    {
        startActivity(new Intent(this, HeatmapsActivity.class));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Asks for all columns of all rows in the provider's order, which onLoadFinished reads by
        // position.
        return new CursorLoader(this, BitesContentProvider.CONTENT_URI, null, null, null, null);
    }

    /**
     * Rows come in BitesSQLHelper.getAllLocations column order: id, lat, lng, ts, type, name, bitmap.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // Markers are removed before the lists are cleared, since the items hold the only
        // references to them; without this step each resume would add a second marker per row.
        for (POIData.POIItem poi : POIData.mLocalPOIArray)
            poi.marker.remove();
        for (BitesData.BiteItem bite : BitesData.mLocalBitesArray)
            bite.marker.remove();
        POIData.mLocalPOIArray.clear();
        POIData.ITEM_MAP.clear();
        POIData.ITEM_ALERTS.clear();
        BitesData.mLocalBitesArray.clear();
        BitesData.ITEM_MAP.clear();
        BitesData.ITEM_ALERTS.clear();

        // Rewinding to -1 makes moveToNext start at the first row even if this cursor was read
        // before.
        for (cursor.moveToPosition(-1); cursor.moveToNext(); )
        {
            LatLng pos = new LatLng(cursor.getDouble(1), cursor.getDouble(2));
            String name = cursor.getString(5);
            int type = cursor.getInt(4);
            if (type != BitesSQLHelper.TYPE_POI && type != BitesSQLHelper.TYPE_BITE && type != BitesSQLHelper.TYPE_ALERT)
                continue;
            Marker marker = mMap.addMarker(new MarkerOptions().position(pos).title(name));
            if (type == BitesSQLHelper.TYPE_POI)
            {
                POIData.addItem(new POIData.POIItem(name, pos, marker, null, null));
            }
            else
            {
                // A non-null time must be text in the Timestamp.valueOf form yyyy-mm-dd hh:mm:ss.
                String ts = cursor.getString(3);
                BitesData.addItem(new BitesData.BiteItem(name, pos, marker, null, null, ts == null ? null : Timestamp.valueOf(ts)));
                // Alert rows are stored as bites and then flagged: rows bite, alert, home give
                // markers bite alert home, two bites with only the second flagged, and one POI.
                if (type == BitesSQLHelper.TYPE_ALERT)
                    new BitesData().setAlert(name, null);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    public void removePOIItem(String name)
    {
        // The name must be registered, because the lookup result is used without a check. Only POI
        // rows with this name are deleted; a bite with the same name stays.
        POIData.POIItem item = POIData.ITEM_MAP.get(name);
        item.marker.remove();
        POIData.removeItem(item);
        deletePOIRows(name);
    }

    /**
     * The provider has no update, so the stored rows are written again under the new name.
     */
    public void renamePOIItem(String oldName, String newName)
    {
        // The entry is rekeyed and renamed in place, so the list row and the marker title change
        // without a reload.
        POIData.POIItem item = POIData.ITEM_MAP.remove(oldName);
        item.name = newName;
        POIData.ITEM_MAP.put(newName, item);
        item.marker.setTitle(newName);

        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        Cursor cursor = getContentResolver().query(BitesContentProvider.CONTENT_URI, null, null, null, null);
        // Each matching POI row is copied under the new name with its lat, lng, time and bitmap;
        // the id is left out.
        while (cursor.moveToNext())
        {
            if (cursor.getInt(4) == BitesSQLHelper.TYPE_POI && oldName.equals(cursor.getString(5)))
            {
                ContentValues values = new ContentValues();
                values.put(BitesSQLHelper.COLUMN_LAT, cursor.getDouble(1));
                values.put(BitesSQLHelper.COLUMN_LNG, cursor.getDouble(2));
                values.put(BitesSQLHelper.COLUMN_TS, cursor.getString(3));
                values.put(BitesSQLHelper.COLUMN_TYPE, BitesSQLHelper.TYPE_POI);
                values.put(BitesSQLHelper.COLUMN_NAME, newName);
                values.put(BitesSQLHelper.COLUMN_BITMAP, cursor.getString(6));
                rows.add(values);
            }
        }
        // The copies are made and the cursor closed before the delete, because deleting first
        // would leave nothing to copy.
        cursor.close();
        deletePOIRows(oldName);
        for (ContentValues values : rows)
            getContentResolver().insert(BitesContentProvider.CONTENT_URI, values);
    }

    private void deletePOIRows(String name)
    {
        // Name and POI type must both match; the type goes in as its decimal string.
        getContentResolver().delete(BitesContentProvider.CONTENT_URI,
                BitesSQLHelper.COLUMN_NAME + " = ? AND " + BitesSQLHelper.COLUMN_TYPE + " = ?",
                new String[] { name, String.valueOf(BitesSQLHelper.TYPE_POI) });
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Sends one LocationWebService request per fix; Double text turns latitude 1.5 and
        // longitude 103.25 into ?lat=1.5&lng=103.25.
        new LocationWebService().execute(getString(R.string.location_service_url)
                + "?lat=" + location.getLatitude() + "&lng=" + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onConnected(Bundle connectionHint) {}

    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    @Override
    public void onBackStackChanged() {}

    @Override
    public void onAnimationEnd() {}

    @Override
    public void onFragmentInteraction(String id) {}

    public void onFragmentInteraction(Uri uri) {}

    @Override
    public void run() {}
}
