/*
 * Exercises the checklist alert service by saving checklist items with a date and alert time and
 * then starting AlarmService through a ServiceController. Before each start, the alert preference
 * is written. The first test checks that one notification is posted per due item and that tapping
 * one resolves to CheckListCategoryActivity. It also checks that firing the scheduled alarm starts
 * AlarmService again, and that a ticked-off item is left out on the next start. The second test
 * pins down which items queryChecklistAlerts returns around the given date and time, and that
 * nothing is posted while the preference is off. The default time zone can be changed by a test
 * and is restored after each one.
 */
package ch.quadera.mobile.commons.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import ch.quadera.mobile.commons.activities.EBoatPreferencesActivity;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.checkList.CheckListCategoryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Checklist alerts (P2): AlarmService posts a notification per due item; refresh and tap are joined. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
    private Application app;
    private DatabaseHandler db;
    private NotificationManager notifications;
    /**
     * Captured when JUnit creates the instance for a test, so restoreZone can undo a zone change
     * made by that test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        db = ((CommonApplication) app).getDbAdapter();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void item(String text, int status, String datum, String alertTime) {
        // The text serves as both of the first two text arguments; status 0 is an open item and
        // the remaining arguments are fixed.
        db.saveChecklist(0, 1, text, text, status, datum, alertTime, 1, null, null);
    }

    private ServiceController<AlarmService> runService(boolean enabled) {
        // The preference is committed before the service is built, so the service reads the
        // intended value when the command arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(EBoatPreferencesActivity.alertCheckListPrefKey, enabled).commit();
        return Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
    }

    @After
    public void restoreZone() {
        // The default zone is process-wide, so leaving a changed zone would shift the times seen
        // by later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void dueItemIsNotifiedAndRefreshAndTapAreJoined() {
        // A zone where it is 5 o'clock now, so the hour needs its zero padding; the date as the
        // item dialog writes it ("yyyy-MM-dd ").
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset (5 - utcHour + 36) % 24 - 12 always lies between -12 and 11; at 14 UTC it is
        // 27 % 24 - 12 = -9, and GMT-9 is then 5 o'clock.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (5 - utcHour + 36) % 24 - 12)));
        Calendar soon = Calendar.getInstance();
        // Two minutes ahead, the items are due, with their time lying after now.
        soon.add(Calendar.MINUTE, 2);
        // %tF gives yyyy-MM-dd and %tT gives HH:mm:ss, both in the default zone just set.
        item("Leinen los", 0, String.format("%tF ", soon), String.format("%tT", soon));
        item("Fender", 0, String.format("%tF ", soon), String.format("%tT", soon));
        ServiceController<AlarmService> service = runService(true);

        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        // Notification id 1 is expected to belong to the first saved item, "Leinen los".
        Notification n = shadowOf(notifications).getNotification(1);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Leinen los"));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CheckListCategoryActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the next scheduled alarm must start AlarmService again, which is the periodic
        // refresh.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertEquals(AlarmService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Ticked off: the next refresh of the same service notifies only the other item.
        db.updateChecklistStatus(1, 1);
        // Clearing earlier notifications lets the count after the next start show only what that
        // start posted.
        notifications.cancelAll();
        service.startCommand(0, 2);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void alertsDueAtTheBoundaries() {
        // The query date and time are 2026-03-05 and 09:05:07; each item sits on one side of a
        // boundary: equal time, one second earlier, later that day, next day, and ticked off.
        item("exakt", 0, "2026-03-05", "09:05:07");
        item("frueher", 0, "2026-03-05", "09:05:06");
        item("spaeter", 0, "2026-03-05", "21:00:00");
        item("morgen", 0, "2026-03-06", "09:05:07");
        item("erledigt", 1, "2026-03-05", "10:00:00");
        List<String> due = new ArrayList<>();
        Cursor cursor = db.queryChecklistAlerts("2026-03-05", "09:05:07");
        while (cursor.moveToNext()) {
            due.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        // Only open items on that date with a time equal to or after the query time are due;
        // "frueher", "morgen" and "erledigt" are left out.
        assertEquals(List.of("exakt", "spaeter"), due);

        Calendar today = Calendar.getInstance();
        // This item is due later today, so any notification after the start would come only from
        // ignoring the switched-off preference.
        item("heute", 0, String.format("%tF", today), "23:59:59");
        runService(false);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
