/*
 * Provides shared helpers for the Robolectric tests, plus one smoke test. launch brings the
 * launcher activity up as a device would and then idles the main looper. insert writes provider
 * rows before a launch so that its loader picks them up, and clearRegistries empties the static
 * lists between tests. findByText locates buttons and rows by their label, and report dumps the
 * visible text for the smoke test's printout.
 */
package com.lantelio.mosquitobite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start in Robolectric: does what the host does, grants the manifest's permissions as
 * an install does, finds the MAIN/LAUNCHER activity through the manifest and brings it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static Activity launch() throws Exception {
        // the host runs AsyncTasks (loaders, the location report) inline, so each step completes
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Grants everything the manifest requests, so the location request made in onResume is
        // allowed.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves through the manifest's intent filters, so the test follows whichever class is
        // declared as the launcher.
        ActivityInfo info = pm.resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        // setup runs create, start, post-create, resume and visible in turn.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
        // Delivers whatever setup posted to the main thread, such as the loader's result.
        idle();
        return activity;
    }

    /** Runs what is posted to the main thread; background work has already run inline. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores one row through the provider, as the app's own rows are stored. */
    public static void insert(double lat, double lng, int type, String name) {
        ContentValues values = new ContentValues();
        values.put(BitesSQLHelper.COLUMN_LAT, lat);
        values.put(BitesSQLHelper.COLUMN_LNG, lng);
        values.put(BitesSQLHelper.COLUMN_TYPE, type);
        values.put(BitesSQLHelper.COLUMN_NAME, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(BitesContentProvider.CONTENT_URI, values);
    }

    /** The registries are static and outlive each test's app. */
    public static void clearRegistries() {
        // relocateTo is static as well and would otherwise move the camera in a later test's first
        // resume.
        MainMapsActivity.relocateTo = null;
        POIData.mLocalPOIArray.clear();
        BitesData.mLocalBitesArray.clear();
        DengueData.mLocalDengueArray.clear();
        DengueData.mlatLngArray.clear();
        DengueHotspotData.mLocalDengueHotspotArray.clear();
    }

    /** The first visible view under root that shows text. */
    public static View findByText(View root, String text) {
        // Searches depth-first in child order, testing the view itself before its children, and
        // returns null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static void report(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) report(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        StringBuilder out = new StringBuilder(activity.getClass().getName() + " \"" + activity.getTitle() + "\"\n");
        report(activity.getWindow().getDecorView(), out);
        if (activity instanceof MainMapsActivity)
            out.append("  map: ").append(((MainMapsActivity) activity).getMap().markers.size()).append(" markers\n");
        System.out.print(out);
        // Passes only if the manifest's launcher is MainMapsActivity or a subclass of it.
        assertTrue(activity instanceof MainMapsActivity);
    }
}
