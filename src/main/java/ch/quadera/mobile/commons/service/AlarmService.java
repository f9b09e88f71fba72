/*
 * When checklist notifications are enabled in the shared preferences, this service loads the
 * checklist items the database returns for today's date and the current time, posts one
 * notification per item and schedules an inexact repeating alarm that starts the service again.
 * loadAlerts fills the items map and returns how many rows it read; onStartCommand uses that
 * count, builds each notification's time from the item's stored date and time, and sets the alarm.
 * The PendingIntent made in onCreate targets this same service and is cancelled when notifications
 * are off or the service is destroyed.
 */
package ch.quadera.mobile.commons.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.activities.EBoatPreferencesActivity;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.checkList.CheckListItem;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Posts a notification for each checklist item due now, and schedules a repeating start of itself to
 * come back.
 */
public class AlarmService extends Service {

  private static String TAG = "AlarmService";
  private AlarmManager alarmManager;
  private NotificationManager notificationManager;
  /**
   * Reset to now by loadAlerts, then reused by onStartCommand to compute each notification's
   * timestamp.
   */
  private GregorianCalendar calendar;
  /**
   * Built once in onCreate; the alarm set in onStartCommand and both cancel calls use this same
   * PendingIntent, so cancelling matches the scheduled alarm.
   */
  private PendingIntent pendingIntent;
  private SharedPreferences preferences;
  private boolean notificationsEnabled;
  /**
   * Raw map keyed by the item's row id, so a row id returned twice keeps only the last item.
   */
  private HashMap items;

  /**
   * Returns the number of rows read: 0 for a null or empty cursor, -1 when the query itself
   * throws, and the count reached so far when reading a row throws.
   */
  private int loadAlerts() {

    int anz = -1;
    // Cleared first so items from an earlier start are not notified again.
    this.items.clear();

    this.calendar = new GregorianCalendar();
    this.calendar.setTime(new Date());

    // Calendar.MONTH is zero-based, hence the +1; month and day are zero-padded, so month 3 and
    // day 7 become "03" and "07" and heute has the form year-MM-dd.
    int monatInt = this.calendar.get(Calendar.MONTH) + 1;
    String monat = String.format("%02d", monatInt);
    int tagInt = this.calendar.get(Calendar.DAY_OF_MONTH);
    String tag = String.format("%02d", tagInt);

    String heute = this.calendar.get(Calendar.YEAR) + "-" + monat + "-" + tag;

    // jetzt is padded like the stored alertTime, so 9:05:07 becomes "09:05:07".
    String jetzt = String.format("%02d:%02d:%02d", this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE),
        this.calendar.get(Calendar.SECOND));

    Log.d(TAG, "heute:" + heute);
    Log.d(TAG, "jetzt:" + jetzt);

    try {
      Cursor cursor = ((CommonApplication) getApplication()).getDbAdapter().queryChecklistAlerts(heute,
          jetzt);

      // A null or empty cursor leaves the count at 0, not -1.
      if (cursor != null && cursor.moveToFirst()) {

        anz = 0;
        do {
          anz++;

          CheckListItem checkListItem = new CheckListItem(

          cursor.getInt(cursor.getColumnIndex("_id")),
              cursor.getInt(cursor.getColumnIndex("categoryId")),
              cursor.getString(cursor.getColumnIndex("name")),
              cursor.getString(cursor.getColumnIndex("contents")),
              cursor.getInt(cursor.getColumnIndex("status")),
              cursor.getInt(cursor.getColumnIndex("addedOn")),
              cursor.getString(cursor.getColumnIndex("datum")),
              cursor.getString(cursor.getColumnIndex("alertTime")));

          this.items.put(checkListItem.getRowId(), checkListItem);
          Log.d(TAG, "checkListItem:" + checkListItem.getDatum());
        } while (cursor.moveToNext());
      } else {
        anz = 0;
      }
      if (cursor != null) {
        cursor.close();
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      e.printStackTrace();
    }

    Log.d(TAG, "Anzahl Alerts:" + anz);

    return anz;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not offered; the service is only started.
    return null;
  }

  @Override
  public void onCreate() {
    Log.d(TAG, "onCreate");
    // The map is created once here because loadAlerts clears and refills it on every start.
    this.items = new HashMap();

    this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    // Request code 0 with this same explicit intent yields the same PendingIntent each time, so an
    // alarm set with it can be cancelled with it.
    Intent intent = new Intent("ch.quadera.mobile.commons.ACTION_REFRESH_SCHEDULE_ALARM", null, this, AlarmService.class);
    this.pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

    this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Override
  public void onDestroy() {
    // Cancelling the repeating alarm stops the service from being started again after it is
    // destroyed.
    this.alarmManager.cancel(this.pendingIntent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "onStartCommand");

    this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Defaults to false, so with no stored preference nothing is loaded and the alarm is
    // cancelled.
    this.notificationsEnabled = this.preferences.getBoolean(EBoatPreferencesActivity.KEY_NOTIFICATIONS_ENABLED, false);

    if (this.notificationsEnabled) {
      int anzAlerts = loadAlerts();
      
      // With no item due, nothing is posted and the alarm is not rescheduled; an alarm set on an
      // earlier start stays in place.
      if (anzAlerts > 0 ){
        Log.d(TAG, "setNotifications");
        this.notificationsEnabled = this.preferences
            .getBoolean(EBoatPreferencesActivity.KEY_NOTIFICATIONS_ENABLED, false);

        Iterator it = this.items.values().iterator();

        while (it.hasNext()) {

          CheckListItem next = (CheckListItem) it.next();

          Intent i = new Intent("ACTION_CHECKLIST_ALARM");
          // Request code -1 and the same action give every item the same PendingIntent.
          PendingIntent pi = PendingIntent.getActivity(this, -1, i, PendingIntent.FLAG_IMMUTABLE);

          // Notification construction
          Notification notification = new Notification();

          notification.icon = R.drawable.ic_menu_zoom;
          // AUTO_CANCEL removes the notification once it is tapped; the light flashes white, 1.5 s
          // on and 1.5 s off.
          notification.flags |= Notification.FLAG_AUTO_CANCEL;
          notification.flags |= Notification.FLAG_SHOW_LIGHTS;
          notification.defaults |= Notification.DEFAULT_VIBRATE;
          notification.defaults |= Notification.DEFAULT_LIGHTS;
          notification.ledARGB = Color.WHITE;
          notification.ledOnMS = 1500;
          notification.ledOffMS = 1500;

          // getAlertTime is split on "-" into year, month and day, and each part is trimmed before
          // parsing.
          String[] aDatum = next.getAlertTime().split("-");

          int year = Integer.valueOf(aDatum[0].trim());
          int month = Integer.valueOf(aDatum[1].trim());
          // Calendar months are zero-based, so a stored month 3 becomes 2; a stored 0 stays 0.
          if (month > 0) {
            month = month - 1;
          }
          int day = Integer.valueOf(aDatum[2].trim());

          // getImagePath holds the time as hour:minute:second; a value with fewer than three parts
          // throws here and ends onStartCommand before the alarm is set.
          String[] aTime = next.getImagePath().split(":");
          int hour = Integer.valueOf(aTime[0].trim());
          int minute = Integer.valueOf(aTime[1].trim());
          int second = Integer.valueOf(aTime[2].trim());

          // set keeps the calendar's other fields, such as milliseconds, from the moment
          // loadAlerts ran.
          this.calendar.set(year, month, day, hour, minute, second);

          notification.when = this.calendar.getTimeInMillis();
          notification.setLatestEventInfo(this, "CheckList Alert!", "Check your Lists, Item:"
              + next.getDatum(), pi);

          // The item's row id is the notification id, so a later alert for the same item replaces
          // its earlier notification.
          this.notificationManager.notify(next.getRowId(), notification);
        }
        // Updating schedule alarm
        long fromNow = (System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR);
        // The first trigger is half an hour from now, then about every 120000 ms (two minutes);
        // RTC does not wake the device, and setting the same PendingIntent again replaces the
        // earlier alarm.
        this.alarmManager.setInexactRepeating(AlarmManager.RTC, fromNow,
            120000L, this.pendingIntent);
      }
    } else {
      Log.i(TAG, "Disable all notifications");
      // Stops the refresh alarm when notifications are switched off.
      this.alarmManager.cancel(this.pendingIntent);
    }

    // START_NOT_STICKY: if the process is killed, the service is not restarted until the alarm or
    // another start call arrives.
    return Service.START_NOT_STICKY;
  }

}
