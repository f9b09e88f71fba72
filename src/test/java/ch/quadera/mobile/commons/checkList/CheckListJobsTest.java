package ch.quadera.mobile.commons.checkList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.service.DatabaseHandler;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckListJobsTest {

    static DatabaseHandler db() {
        return ((CommonApplication) RuntimeEnvironment.getApplication()).getDbAdapter();
    }

    static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static CheckListCategoryActivity launcher() {
        return Robolectric.buildActivity(CheckListCategoryActivity.class).setup().get();
    }

    static ListView list(android.app.ListActivity a) {
        ListView l = a.getListView();
        shadowOf(l).populateItems();
        return l;
    }

    static String rowText(ListView l, int pos, int id) {
        return ((TextView) l.getChildAt(pos).findViewById(id)).getText().toString();
    }

    /** C1 + C2: add a category through menu_add and the edit dialog; the row shows it with 0/0. */
    @Test
    public void addCategoryShowsRowWithCounts() {
        CheckListCategoryActivity a = launcher();
        shadowOf(a).clickMenuItem(R.id.menu_add);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.value)).setText("Motor");
        d.findViewById(R.id.ok).performClick();
        ListView l = list(a);
        assertEquals(1, l.getCount());
        assertEquals("Motor", rowText(l, 0, R.id.textCategory));
        assertEquals(a.getString(R.string.erledigt) + " 0/0", rowText(l, 0, R.id.detailsZeileText1));
        assertEquals(1, db().findChecklistCategoryId("Motor"));
    }

    /** Long-presses a row and picks the context menu entry with the given id. */
    static void contextMenu(ListView l, int pos, int itemId) {
        assertTrue(l.showContextMenuForChild(l.getChildAt(pos)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (((android.view.MenuItem) items.getItem(i)).getItemId() == itemId) { shadowOf(menu).clickOnItem(i); return; }
        fail("no context menu entry " + itemId);
    }

    /** C3: rename a category through the long-press menu. */
    @Test
    public void renameCategory() {
        db().saveChecklistCategory(-1, -1, "Alt");
        db().saveChecklistCategory(-1, -1, "Motor");
        CheckListCategoryActivity a = launcher();
        contextMenu(list(a), 1, R.id.menu_edit);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText v = d.findViewById(R.id.value);
        assertEquals("Motor", v.getText().toString());
        v.setText("Segel");
        d.findViewById(R.id.ok).performClick();
        assertEquals("Segel", rowText(list(a), 1, R.id.textCategory));
        assertEquals(2, db().findChecklistCategoryId("Segel"));
        assertEquals(0, db().findChecklistCategoryId("Motor"));
    }
}
