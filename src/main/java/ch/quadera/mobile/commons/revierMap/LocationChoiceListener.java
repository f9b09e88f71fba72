package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Auswahl im GPS Standort Dialog (Dialog 4).
 *
 */
final class LocationChoiceListener implements DialogInterface.OnClickListener{
    
    private MessageViewActivity activity;
    LocationChoiceListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 reads the current GPS position, 1 keeps it; the order must match dialog 4's items.
        switch (which) {
        case 0:
            activity.requestLocation();
            break;
        case 1:
            dialog.dismiss();
            break;
        }
    }
}
