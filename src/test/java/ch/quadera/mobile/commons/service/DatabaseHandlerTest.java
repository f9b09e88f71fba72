/*
 * Pins down how saveMapLocation and queryMapLocations store and return the fields of a map
 * location, and how countImageReferences counts pictures across checklist and location rows. The
 * helper shows which Message setter fills which column. One test reads the stored row back. The
 * other mixes checklist and location rows that share a picture path.
 */
package ch.quadera.mobile.commons.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.revierMap.Message;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the map location rows that the location list and picture deletion rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    /**
     * The application's own adapter, the same one the activities use.
     */
    private final DatabaseHandler db =
            ((CommonApplication) RuntimeEnvironment.getApplication()).getDbAdapter();

    /**
     * Saves a location whose setter names differ from the columns they fill, as the inline notes
     * show; the picture travels through setAlertDistance.
     */
    private Message location(String picture) {
        Message m = new Message();
        m.setType(7); // the area (revierId column)
        m.setRevierId(2); // the kind (typ column)
        m.setName("Hafen " + picture);
        m.setMessage("Notiz");
        m.setDate("2026-03-05");
        m.setLatitude(47.5);
        m.setLongitude(7.6);
        m.setImageUri("250m"); // the alert radius
        m.setAlertDistance(picture);
        db.saveMapLocation(m);
        return m;
    }

    @Test
    public void locationKeepsEachColumnAndItsAddedTime() {
        long before = System.currentTimeMillis();
        location("img_1.jpg");
        // Area 7 with the kind filter "(2)" must return just the row saved above.
        List<Message> found = db.queryMapLocations(7, "(2)");
        assertEquals(1, found.size());
        Message m = found.get(0);
        assertEquals("250m", m.getImageUri());
        assertEquals("img_1.jpg", m.getAlertDistance());
        // The time is set when the row is saved, so it is never earlier than the moment taken just
        // before.
        assertTrue(m.getTimestamp() >= before);
        // The location's picture counts as one reference.
        assertEquals(1, db.countImageReferences(0, "img_1.jpg"));
    }

    @Test
    public void pictureReferencesCountOtherRowsOnly() {
        db.saveChecklist(0, 1, "a", "a", 0, null, null, 1, "/sd/shared.jpg", null);
        db.saveChecklist(0, 1, "b", "b", 0, null, null, 2, "/sd/own.jpg", null);
        // Checklist row 2 is left out of its own count, so its picture has no other reference.
        assertEquals(0, db.countImageReferences(2, "own.jpg"));
        // The bare file name matches the stored path "/sd/shared.jpg" of checklist row 1.
        assertEquals(1, db.countImageReferences(2, "shared.jpg"));
        // A location with the same _id as checklist 1 still counts for checklist 1's picture.
        Message m = location("/sd/shared.jpg");
        assertEquals(1, m.getId());
        // Leaving out id 1 drops only checklist row 1; the location with the same id still counts.
        assertEquals(1, db.countImageReferences(1, "/sd/shared.jpg"));
    }
}
