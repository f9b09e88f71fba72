/*
 * Checks the checklist rules in three places: CheckListItem's "##" text format in both directions,
 * CheckListCategoryActivity's import of such a text file into the database, and FtpTransfer's
 * remote listing and download against a fake FTP server. The import and FTP tests use helpers
 * statically imported from CheckListJobsTest for the activity, file locations, the database and
 * the server.
 */
package ch.quadera.mobile.commons.checkList;

import static ch.quadera.mobile.commons.checkList.CheckListJobsTest.*;
import static org.junit.Assert.*;

import android.os.Message;

import ch.quadera.mobile.commons.service.FtpTransfer;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckListRulesTest {

    /** "##" line format: 9, 8 or 7 fields; fewer give null; a bad number throws. */
    @Test
    public void lineFormat() {
        CheckListItem i = CheckListItem.fromDelimitedString("Anker##Text##1##17##2026-12-24##09:30:00##3##a.jpg##v.3gp");
        // The expected string ties each getter to a field position: getDatum reads the second
        // field, getState the third, getAlertTime the fifth, getImagePath the sixth, getOrdinal
        // the seventh, getVideoPath the eighth and getRemarks the ninth. None of these getters
        // reads the fourth field, 17.
        assertEquals("Anker|Text|1|2026-12-24|09:30:00|3|a.jpg|v.3gp", i.getName() + "|" + i.getDatum() + "|" + i.getState() + "|"
                + i.getAlertTime() + "|" + i.getImagePath() + "|" + i.getOrdinal() + "|" + i.getVideoPath() + "|" + i.getRemarks());
        assertEquals(i.toDelimitedString(), CheckListItem.fromDelimitedString(i.toDelimitedString()).toDelimitedString());
        assertEquals("a.jpg", CheckListItem.fromDelimitedString("A##T##0##17##d##t##1##a.jpg##").getVideoPath());
        assertEquals(2, CheckListItem.fromDelimitedString("A##T##0##17##d##t##2####").getOrdinal());
        // Null strings are written as empty fields, so all nine positions stay in the output.
        assertEquals("A##T##0##17######1####", new CheckListItem(0, 0, "A", "T", 0, 17, null, null, 1, null, null).toDelimitedString());
        assertNull(CheckListItem.fromDelimitedString("A##T##0##17##d##t"));
        try {
            CheckListItem.fromDelimitedString("A##T##offen##17##d##t##1");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    /** Import of a file: good lines saved, bad lines reported; a long name is cut to 30 chars and found again on re-import. */
    @Test
    public void importFileCountsLinesAndReportsErrors() throws Exception {
        CheckListCategoryActivity a = launcher();
        String name = "Eine_sehr_lange_checklist_Bezeichnung.txt";
        try (FileWriter w = new FileWriter(ext(name))) {
            // The first line is valid, the second has a non-numeric third field, and the third has
            // only two fields.
            w.write("Anker##Text##0##17##2026-12-24##Aus##1\r\nKaputt##Text##offen##17##d##t##2\r\nzu##kurz\r\n");
        }
        Message m = a.importCategoryFile(name);
        assertEquals(1, m.what);
        assertEquals(1, m.getData().size());
        // Only the non-numeric line is reported. The data holds one entry, so the two-field line
        // produces no report.
        assertTrue(m.getData().toString(), m.getData().getString("storeMessagesFileToDB1").contains("Line:Kaputt"));
        // The category name is the file name cut to its first 30 characters, and the extension
        // falls inside the cut.
        int cat = db().findChecklistCategoryId("Eine_sehr_lange_checklist_Beze");
        assertTrue(cat > 0);
        // Importing the same file again finds that category, so neither the checklist nor the
        // category is duplicated.
        assertEquals(1, a.importCategoryFile(name).what);
        assertEquals(1, db().countChecklists(cat));
        assertEquals(1, db().queryChecklistCategories().getCount());
        assertEquals(0, a.importCategoryFile("fehlt.txt").what);
    }

    /** FtpTransfer lists only names with the extension (others null) and refuses a local name leaving its folder. */
    @Test
    public void ftpExtensionFilterAndLocalNameCheck() throws Exception {
        FakeFtpServer server = ftp("/import/a_checklist.txt", "x", "/import/b.jpg", "y", "/import/../evil.txt", "z");
        try {
            String[] names = FtpTransfer.listRemoteFiles("127.0.0.1", "/import/", "u", "p", ".txt");
            assertTrue(Arrays.toString(names), Arrays.asList(names).contains("a_checklist.txt"));
            // Names without the extension come back as null entries rather than being left out.
            assertTrue(Arrays.toString(names), Arrays.asList(names).contains(null));
            File dir = new File(ext("in"), "");
            dir.mkdirs();
            assertEquals(0, FtpTransfer.downloadFile("127.0.0.1", "/import/", "u", "p", "a_checklist.txt", dir.getPath() + "/"));
            assertTrue(new File(dir, "a_checklist.txt").exists());
            // A name that climbs out of the target folder returns -1 and writes nothing next to
            // that folder.
            assertEquals(-1, FtpTransfer.downloadFile("127.0.0.1", "/import/", "u", "p", "../evil.txt", dir.getPath() + "/"));
            assertFalse(ext("evil.txt").exists());
        } finally {
            // The server is stopped in finally so its port is freed even when an assertion fails.
            server.stop();
        }
    }
}
