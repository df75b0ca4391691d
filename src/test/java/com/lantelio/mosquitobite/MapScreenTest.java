/*
 * Tests the map screen and its storage. It checks that stored rows become markers and registry
 * items without doubling on reload, and it checks the content provider's insert, delete and query
 * behaviour. It also checks that a GPS fix produces exactly one request to the location web
 * service, served by a local HTTP server at the configured address.
 */
package com.lantelio.mosquitobite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    @Before
    public void setUp() {
        AppStart.clearRegistries();
    }

    /**
     * Joins the marker titles with spaces, in the map's marker order.
     */
    private static String titles(MainMapsActivity activity) {
        StringBuilder out = new StringBuilder();
        for (Marker marker : activity.getMap().markers) out.append(marker.getTitle()).append(' ');
        return out.toString().trim();
    }

    @Test
    public void storedRowsShowAsMarkersAndReloadDoesNotDouble() throws Exception {
        AppStart.insert(1.30, 103.80, BitesSQLHelper.TYPE_BITE, "bite");
        AppStart.insert(1.31, 103.81, BitesSQLHelper.TYPE_ALERT, "alert");
        AppStart.insert(1.32, 103.82, BitesSQLHelper.TYPE_POI, "home");
        MainMapsActivity activity = (MainMapsActivity) AppStart.launch();

        // Markers follow the provider's row order, and the alert row counts as the second bite.
        assertEquals("bite alert home", titles(activity));
        assertEquals(2, BitesData.mLocalBitesArray.size());
        assertFalse(BitesData.mLocalBitesArray.get(0).alert);
        assertTrue(BitesData.mLocalBitesArray.get(1).alert);
        assertEquals("home", POIData.mLocalPOIArray.get(0).name);
        assertEquals(1.32, POIData.mLocalPOIArray.get(0).location.latitude, 1e-9);

        // Pause and resume restart the loader, so the old markers must be gone rather than
        // doubled.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppStart.idle();
        assertEquals("bite alert home", titles(activity));
        assertEquals(1, POIData.mLocalPOIArray.size());
    }

    @Test
    public void providerInsertsQueriesAndDeletes() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = BitesContentProvider.CONTENT_URI;
        assertEquals("content://com.lantelio.mosquitobite/bites", uri.toString());
        AppStart.insert(1.30, 103.80, BitesSQLHelper.TYPE_BITE, "a");
        AppStart.insert(1.31, 103.81, BitesSQLHelper.TYPE_POI, "b");
        // lat is NOT NULL: the insert fails and the caller gets null
        ContentValues noLat = new ContentValues();
        noLat.put(BitesSQLHelper.COLUMN_LNG, 1.0);
        // The failed insert also leaves no row behind, as the count after the delete shows.
        assertNull(resolver.insert(uri, noLat));

        // delete returns the number of rows it removed.
        assertEquals(1, resolver.delete(uri, BitesSQLHelper.COLUMN_NAME + " = ?", new String[] {"a"}));
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("b", cursor.getString(5));
        assertEquals(BitesSQLHelper.TYPE_POI, cursor.getInt(4));
        // The insert supplied no time, yet the stored row has one in yyyy-mm-dd hh:mm:ss form, the
        // form onLoadFinished parses with Timestamp.valueOf.
        assertTrue(cursor.getString(3).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        cursor.close();
        // A path the provider does not match gives null, not an empty cursor.
        assertNull(resolver.query(Uri.parse("content://com.lantelio.mosquitobite/other"), null, null, null, null));
    }

    @Test
    public void locationFixReachesTheWebService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Uri url = Uri.parse(app.getString(R.string.location_service_url));
        BlockingQueue<String> requests = new ArrayBlockingQueue<String>(10);
        // The server is bound to the host and port of the configured URL, so the app's request
        // reaches it without changing the resource.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // A status of 200 with length -1 sends no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AppStart.launch();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(1.5);
            fix.setLongitude(103.25);
            // Reaches onLocationChanged through the GPS listener that was registered when launch
            // resumed the screen.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            AppStart.idle();
            // Waits up to ten seconds for the server thread to record the request.
            assertEquals("GET " + url.getPath() + "?lat=1.5&lng=103.25", requests.poll(10, TimeUnit.SECONDS));
            // A further 200 ms with nothing arriving shows that the one fix caused exactly one
            // request.
            Thread.sleep(200);
            assertTrue(requests.isEmpty());
        } finally {
            // The server is stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
