/*
 * Writes the chosen alarm radius into alertDistanceView. Indexes 0 to 2 give 10m, 100m and 1000m,
 * index 3 gives the default, and the order must match the dialog's items.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

import ch.quadera.mobile.HouseBoat.R;

/**
 * Setzt den gewaehlten Alarm Radius.
 *
 */
final class RadiusSelectListener implements DialogInterface.OnClickListener{
    
    private MessageViewActivity activity;
    RadiusSelectListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.alertDistanceView.setText("10m");
                break;
            case 1:
                activity.alertDistanceView.setText("100m");
                break;
            case 2:
                activity.alertDistanceView.setText("1000m");
                break;
            case 3:
                // The default radius comes from a localized string resource, not from a fixed
                // value.
                activity.alertDistanceView.setText(activity.getString(R.string.alertProximityDistanceDefault));
                break;
        }
    }
}
