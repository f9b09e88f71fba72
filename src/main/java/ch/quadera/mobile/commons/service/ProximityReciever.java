/*
 * Broadcast receiver for proximity alerts. It reads the entering flag and the messageId from the
 * intent and logs the direction. It then loads the matching map location from the database and
 * posts a notification; tapping it opens MessageViewActivity with that location as the "message"
 * extra. Every alert uses notification id 1000, so each one replaces the previous one.
 */
package ch.quadera.mobile.commons.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.revierMap.MessageViewActivity;

public class ProximityReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("ProximityReciever", "onReceive");

		Boolean entering = intent.getBooleanExtra("entering", false);
		// A missing messageId defaults to 0, which is then looked up like any other id.
		int id = intent.getIntExtra("messageId", 0);

		Log.d("BroadcastReceiver", "Id:" + id);

		if (entering) {
			Log.d(getClass().getSimpleName(), "entering");
		} else {
			Log.d(getClass().getSimpleName(), "exiting");
		}

		// Show desktop notification

		NotificationManager notificationManager = (NotificationManager) context
		        .getSystemService(Context.NOTIFICATION_SERVICE);

		// The PendingIntent to launch our activity if the user selects
		// this
		// notification
		Intent messageIntent = new Intent();
		messageIntent.setClass(context, MessageViewActivity.class);
		messageIntent.putExtra("message",
		        ((CommonApplication) context.getApplicationContext()).getDbAdapter()
		                .getMapLocation(id));

		// With request code -1 and the same target, FLAG_UPDATE_CURRENT makes the existing
		// PendingIntent carry the newest message extra rather than an older one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, -1,
		        messageIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Notification construction
		Notification notification = new Notification();

		notification.icon = R.drawable.ic_menu_zoom;
		// The timestamp is the moment the broadcast is handled.
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.WHITE;
		notification.ledOnMS = 1500;
		notification.ledOffMS = 1500;

		notification.setLatestEventInfo(context, "Proximity Alert!", context
		        .getResources().getString(R.string.YouAreNearProximityNotification),
		        contentIntent);

		notificationManager.notify(1000, notification);
	}
}
