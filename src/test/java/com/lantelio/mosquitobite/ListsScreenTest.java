/*
 * Walks the lists screen opened from the map screen's Lists button, with one item in each of its
 * four registries. Two items are stored through the provider so the map screen's loader registers
 * them, and two are added straight to the dengue registries. Page fragments are fetched through
 * the pager. The checks cover titles and row contents, the row tap that moves the map, up
 * navigation, renaming and deleting a POI across recreates of the map screen, and red alert rows.
 */
package com.lantelio.mosquitobite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsScreenTest {
    private MainMapsActivity main;
    private BiteListsActivity lists;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        AppStart.clearRegistries();
        AppStart.insert(1.30, 103.80, BitesSQLHelper.TYPE_POI, "home");
        AppStart.insert(1.31, 103.81, BitesSQLHelper.TYPE_BITE, "bite");
        DengueHotspotData.addItem(new DengueHotspotData.DengueHotspotItem("hotspot", new LatLng(1.32, 103.82), null, null, null));
        DengueData.addItem(new DengueData.DengueItem("case", new LatLng(1.33, 103.83), null, null, null));
        main = (MainMapsActivity) AppStart.launch();
        AppStart.findByText(main.getWindow().getDecorView(), "Lists").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        lists = (BiteListsActivity) Robolectric.buildActivity(BiteListsActivity.class, next).setup().get();
        AppStart.idle();
        pager = (ViewPager) lists.findViewById(R.id.pager);
    }

    /**
     * Moving without animation and then idling lets the pager create the page; instantiateItem
     * then returns that position's fragment.
     */
    private ListFragment page(int position) throws Exception {
        pager.setCurrentItem(position, false);
        AppStart.idle();
        return (ListFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private View row(int position) throws Exception {
        // Child 0 is the first row on screen, and here it is the only row of each page.
        return page(position).getListView().getChildAt(0);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.poi_name)).getText().toString();
    }

    @Test
    public void fourTitledPagesAndRowTapMovesTheMap() throws Exception {
        PagerAdapter adapter = pager.getAdapter();
        assertEquals(4, adapter.getCount());
        String[] names = {"home", "bite", "hotspot", "case"};
        for (int i = 0; i < 4; i++) {
            // Pages run POI, bites, hotspots, cases, with one row each that shows its name in
            // poi_name.
            assertEquals(1, page(i).getListAdapter().getCount());
            assertEquals(names[i], name(row(i)));
        }
        assertEquals("POIs|My bites|Dengue hotspots|Dengue cases", adapter.getPageTitle(0) + "|" + adapter.getPageTitle(1)
                + "|" + adapter.getPageTitle(2) + "|" + adapter.getPageTitle(3));

        // Tapping the case row closes the lists, but the camera moves only when main is resumed,
        // as happens on returning to it.
        row(3).performClick();
        assertTrue(lists.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        LatLng target = main.getMap().getCameraPosition().target;
        assertEquals(1.33, target.latitude, 1e-6);
        assertEquals(103.83, target.longitude, 1e-6);
    }

    /** Robolectric does not carry out Activity.navigateUpTo, so this checks the branch and the declared parent. */
    @Test
    public void upLeadsToTheMap() {
        // True means the home item was handled here.
        assertTrue(lists.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainMapsActivity.class.getName(), NavUtils.getParentActivityName(lists));
    }

    private AlertDialog longPressPOI() throws Exception {
        // The long press must be consumed and must open a dialog, which is then the latest one.
        assertTrue(row(0).performLongClick());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void poiDialogRenamesAndDeletesForGood() throws Exception {
        AlertDialog dialog = longPressPOI();
        ((EditText) shadowOf(dialog).getView()).setText("house");
        // The positive button renames, so both the row and the marker title change at once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertEquals("house", name(row(0)));
        Marker marker = POIData.mLocalPOIArray.get(0).marker;
        assertEquals("house", marker.getTitle());

        // Recreating reloads from the provider, so the new name and the original latitude must
        // have been written back to the stored rows.
        main.recreate();
        AppStart.idle();
        assertEquals("house", POIData.mLocalPOIArray.get(0).name);
        assertEquals(1.30, POIData.mLocalPOIArray.get(0).location.latitude, 1e-9);

        // The negative button deletes.
        longPressPOI().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle();
        assertEquals(0, POIData.mLocalPOIArray.size());
        // recreate replaced the instance, so the static field holds the new one while main still
        // points at the destroyed one.
        main = (MainMapsActivity) MainMapsActivity.activity;
        main.recreate();
        AppStart.idle();
        assertEquals(0, POIData.mLocalPOIArray.size());
        // After a second reload only the bite marker is left, which shows the POI row was removed
        // from storage and not just from the registry.
        assertEquals("bite", ((MainMapsActivity) MainMapsActivity.activity).getMap().markers.get(0).getTitle());
        assertEquals(1, ((MainMapsActivity) MainMapsActivity.activity).getMap().markers.size());
    }

    @Test
    public void itemsGivenAnAlertShowRed() throws Exception {
        // Each registry's setAlert takes an item name and a message.
        new POIData().setAlert("home", "dengue nearby");
        new BitesData().setAlert("bite", "garden");
        new DengueHotspotData().setAlert("hotspot", "cluster");
        new DengueData().setAlert("case", "confirmed");
        int red = lists.getResources().getColor(R.color.list_red);
        for (int i = 0; i < 4; i++) {
            ListAdapter adapter = page(i).getListAdapter();
            // getView with no recycled view builds the row afresh from the item's current state.
            View row = adapter.getView(0, null, page(i).getListView());
            assertEquals(red, ((ColorDrawable) row.getBackground()).getColor());
        }
        // The POI row also shows the alert message.
        assertEquals("dengue nearby", ((TextView) row(0).findViewById(R.id.poi_alert)).getText().toString());
    }
}
