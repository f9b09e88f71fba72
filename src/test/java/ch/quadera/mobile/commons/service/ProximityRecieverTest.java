/*
 * Sends two proximity alerts to ProximityReciever.onReceive, one per freshly saved location, each
 * carrying its messageId and entering=true. It checks that notification 1000's tap intent carries
 * the location that fired. Both alerts post under id 1000, so the check inside the loop fails if
 * the second notification still held the first location's extras.
 */
package ch.quadera.mobile.commons.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.revierMap.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Proximity notifications (M10): each alert's notification opens the location it fired for. */
@RunWith(RobolectricTestRunner.class)
public class ProximityRecieverTest {

    @Test
    public void eachAlertOpensItsOwnLocation() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String name : new String[] {"Boje", "Steg"}) {
            // The message's id is read after saving, so saveMapLocation is expected to fill it in.
            Message m = new Message(1, 0, name, "Notiz", "2026-3-5 ", 0, 47.6, 9.4, "100m", null);
            ((CommonApplication) app).getDbAdapter().saveMapLocation(m);
            new ProximityReciever().onReceive(app, new Intent("ch.quadera.mobile.commons.RevierMap")
                    .putExtra("messageId", m.getId()).putExtra("entering", true));
            Intent open = shadowOf(shadowOf(nm).getNotification(1000).contentIntent).getSavedIntent();
            assertEquals(name, ((Message) open.getParcelableExtra("message")).getName());
        }
    }
}
