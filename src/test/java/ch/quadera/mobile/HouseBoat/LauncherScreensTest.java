/*
 * Uses Robolectric's HouseBoatApplication instance, whose onCreate has already created the
 * database, to seed rows, then walks the activities the package manager resolves for the launcher
 * intent. Each activity is built with that intent aimed at its own class and set up through
 * resume. Its list is checked to be non-empty before its window is rendered at a fixed 480 by 800.
 */
package ch.quadera.mobile.HouseBoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.app.ListActivity;

import ch.quadera.mobile.commons.service.DatabaseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does (S1): every MAIN/LAUNCHER entry of the manifest opens with
 * the Application subclass in place, shows its rows, and is drawn to target/screen-<name>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreensTest {

    @Test
    public void launcherScreensOpenAndAreDrawn() throws Exception {
        HouseBoatApplication app = (HouseBoatApplication) RuntimeEnvironment.getApplication();
        DatabaseHandler db = app.getDbAdapter();
        assertNotNull(db);
        // One row each for the category, area and log lists is saved before any activity is built,
        // so their first queries already see it.
        db.saveChecklistCategory(-1, -1, "Hafen Basel");
        db.saveReviere(-1, -1, "Rhein");
        db.saveLogbookEntry(-1, -1, "5-3-2026 Ablegen");

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            names.add(info.activityInfo.name);
        }
        // Exactly four launcher entries are expected, so adding or removing a MAIN/LAUNCHER
        // activity in the manifest means changing this count.
        assertEquals(4, names.size());

        File dir = new File("target");
        dir.mkdirs();
        for (String name : names) {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, new Intent(main).setClassName(app, name))
                    .setup().get();
            // Idling the main looper runs any work the activity posted during setup, so the list
            // is filled before it is counted.
            shadowOf(Looper.getMainLooper()).idle();
            // Every launcher screen is a list: categories, areas, log entries or preference rows.
            ListActivity list = (ListActivity) activity;
            assertTrue(name, list.getListView().getCount() > 0);

            View decor = activity.getWindow().getDecorView();
            // The decor view has no real window here, so it is measured and laid out explicitly
            // before drawing; without this step it would draw at zero size.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Files are named by simple class name, so two launcher activities sharing a simple
            // name in different packages would write to the same PNG.
            File png = new File(dir, "screen-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(png.length() > 0);
        }
    }
}
