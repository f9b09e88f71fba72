/*
 * Background thread that resolves the query text with the activity's geocoder and stores the
 * addresses in activity.addresses. It then signals geocodeHandler with 0, or with -1 after an
 * IOException.
 */
package ch.quadera.mobile.commons.revierMap;

import android.util.Log;

import java.io.IOException;

/**
 * Thread wird fur das lesen der Adressen verwendet.
 *
 */
final class GeocodeThread extends Thread {    	

	private final String query;
	private RevierMapActivity activity;
	GeocodeThread(RevierMapActivity mapActivity, String query) {
		activity = mapActivity;
        this.query = query;
	}

    /**
     * The field is cleared before the interrupt so it never points at a stopped thread. If the
     * field is already null, nothing happens.
     */
    private synchronized void cancelLookup() {
        if (activity.geocodeThread != null) {
        	Thread thread = activity.geocodeThread;
        	activity.geocodeThread = null;
            thread.interrupt();
        }
    }

    public final void run() {
        try {
            // At most 5 matches are requested, and the handler reads activity.addresses after
            // message 0.
            activity.addresses = activity.geocoder.getFromLocationName(query, 5);
            activity.geocodeHandler.sendEmptyMessage(0);
        } catch (IOException e) {
            Log.e("RevierMapActivity", "Fehler service not avavilable getFromLocationName:" + e);
            e.printStackTrace();
            cancelLookup();
            activity.geocodeHandler.sendEmptyMessage(-1);
        }
    }

}
