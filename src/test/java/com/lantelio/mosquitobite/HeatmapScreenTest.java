/*
 * Drives the heatmaps screen the way a user reaches it, through the Heatmaps button on the map
 * screen. The first test reads raw tiles from both heat layers to see that the style buttons take
 * effect. The second moves the camera and checks marker visibility and the dengue ground overlay.
 * The third calls needUpdate directly with chosen camera positions.
 */
package com.lantelio.mosquitobite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class HeatmapScreenTest {
    /**
     * Both tests place a dengue case here, and the first also stores a bite 0.01 degrees south and
     * west of it.
     */
    private static final LatLng CASE = new LatLng(1.31, 103.81);

    @Before
    public void setUp() {
        AppStart.clearRegistries();
    }

    /**
     * The click only records the started intent; the screen is built from that intent here and
     * then idled so its posted work completes.
     */
    private static HeatmapsActivity openHeatmaps() throws Exception {
        MainMapsActivity main = (MainMapsActivity) AppStart.launch();
        AppStart.findByText(main.getWindow().getDecorView(), "Heatmaps").performClick();
        HeatmapsActivity heat = Robolectric.buildActivity(HeatmapsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppStart.idle();
        return heat;
    }

    /** The zoom 12 tile that holds CASE and the bite beside it. */
    private static byte[] tile(TileOverlay overlay) {
        // Uses Web Mercator tile numbering at zoom 12, with 4096 tiles a side. CASE gives x =
        // floor(283.81 / 360 × 4096) = 3229 and y = 2033, and the bite at 1.30, 103.80 also falls
        // in tile 3229, 2033, just inside its western edge.
        double n = Math.pow(2, 12);
        double sin = Math.sin(Math.toRadians(CASE.latitude));
        int x = (int) ((CASE.longitude + 180) / 360 * n);
        int y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * n);
        Tile tile = overlay.getTileProvider().getTile(x, y, 12);
        // NO_TILE would mean the layer has nothing here, and the byte comparisons below would then
        // prove nothing.
        assertNotEquals(TileProvider.NO_TILE, tile);
        return tile.data;
    }

    @Test
    public void heatLayersComeFromStoredBitesAndCasesAndButtonsRestyleThem() throws Exception {
        // One row goes through the provider and one case goes straight into the static registry.
        AppStart.insert(1.30, 103.80, BitesSQLHelper.TYPE_BITE, "bite");
        DengueData.addItem(new DengueData.DengueItem("case", CASE, null, null, null));
        HeatmapsActivity heat = openHeatmaps();

        assertEquals(2, heat.getMap().tileOverlays.size());
        TileOverlay bites = heat.getMap().tileOverlays.get(0);
        TileOverlay activity = heat.getMap().tileOverlays.get(1);
        // The bite layer sits above the activity layer, because a higher z-index draws on top.
        assertEquals(-1f, bites.getZIndex(), 0);
        assertEquals(-2f, activity.getZIndex(), 0);

        String[][] buttons = {{"Radius", "Gradient", "Opacity"}, {"Activity radius", "Activity gradient", "Activity opacity"}};
        TileOverlay[] layers = {bites, activity};
        for (int layer = 0; layer < 2; layer++) {
            for (String text : buttons[layer]) {
                // Both tiles are read fresh for each button, so a change that lands on the wrong
                // layer fails the last assertion.
                byte[] mine = tile(layers[layer]);
                byte[] other = tile(layers[1 - layer]);
                // the first press sets the other style, the second the one the layer was loaded with
                View button = AppStart.findByText(heat.getWindow().getDecorView(), text);
                button.performClick();
                assertFalse(text, java.util.Arrays.equals(mine, tile(layers[layer])));
                button.performClick();
                assertArrayEquals(text, mine, tile(layers[layer]));
                assertArrayEquals(text, other, tile(layers[1 - layer]));
            }
        }
    }

    @Test
    public void dengueOverlayFollowsTheCamera() throws Exception {
        HeatmapsActivity heat = openHeatmaps();
        GoogleMap map = heat.getMap();
        View mapLayout = heat.findViewById(R.id.map_layout);
        Bitmap overlay = map.groundOverlays.get(0).getImage().bitmap;
        // A zero width would let the quarter-size checks pass trivially.
        assertTrue(mapLayout.getWidth() > 0);
        assertEquals(mapLayout.getWidth() / 4, overlay.getWidth());
        assertEquals(mapLayout.getHeight() / 4, overlay.getHeight());

        DengueData.DengueItem near = new DengueData.DengueItem("near", CASE, map.addMarker(new MarkerOptions().position(CASE)), null, null);
        DengueData.DengueItem far = new DengueData.DengueItem("far", new LatLng(10, 10), map.addMarker(new MarkerOptions().position(new LatLng(10, 10))), null, null);
        DengueHotspotData.DengueHotspotItem spot = new DengueHotspotData.DengueHotspotItem("spot", new LatLng(-10, -10),
                map.addMarker(new MarkerOptions().position(new LatLng(-10, -10))), null, null);
        DengueData.addItem(near);
        DengueData.addItem(far);
        DengueHotspotData.addItem(spot);
        // The marker is hidden first, so only the camera move can make it visible again.
        near.marker.setVisible(false);

        // Zoom 12 on CASE leaves 10,10 and -10,-10 far outside the view, so the near case is shown
        // and the far case and the hotspot are hidden.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(CASE, 12));
        assertTrue(near.marker.isVisible());
        assertFalse(far.marker.isVisible());
        assertFalse(spot.marker.isVisible());
        // only the case in view is drawn, at a quarter of its screen point
        Point at = map.getProjection().toScreenLocation(CASE);
        ShadowCanvas canvas = shadowOf(heat.mDengueData.canvas);
        assertEquals(1, canvas.getCirclePaintHistoryCount());
        assertEquals(at.x / 4, canvas.getDrawnCircle(0).centerX, 0);
        assertEquals(at.y / 4, canvas.getDrawnCircle(0).centerY, 0);
        // The overlay's bounds are reset to the visible region after the move, as its north edge
        // shows.
        assertEquals(map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude,
                map.groundOverlays.get(0).getBounds().northeast.latitude, 0);
    }

    @Test
    public void needUpdateWantsABigZoomOrAPanOfAThirdOfTheView() throws Exception {
        HeatmapsActivity heat = openHeatmaps();
        // a view about 15.7 km corner to corner: a third is about 5.2 km
        LatLngBounds view = new LatLngBounds(new LatLng(1.25, 103.75), new LatLng(1.35, 103.85));
        // Each position passes or fails against the last position that returned true: 14 is 2
        // levels from 12 and fails, while 14.5 is 2.5 levels from it and passes.
        assertTrue(heat.needUpdate(new CameraPosition(CASE, 12, 0, 0), view));
        assertFalse(heat.needUpdate(new CameraPosition(CASE, 14, 0, 0), view));
        assertTrue(heat.needUpdate(new CameraPosition(CASE, 14.5f, 0, 0), view));
        // Moving from 1.31 to 1.35 is 0.04 degrees of latitude, about 4.4 km, which is under a
        // third of the view; 1.36 is 0.05 degrees, about 5.6 km, from 1.31.
        assertFalse(heat.needUpdate(new CameraPosition(new LatLng(1.35, 103.81), 14.5f, 0, 0), view));
        // the small pans add up against the last update
        assertTrue(heat.needUpdate(new CameraPosition(new LatLng(1.36, 103.81), 14.5f, 0, 0), view));
    }
}
