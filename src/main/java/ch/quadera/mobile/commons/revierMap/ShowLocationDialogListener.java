package ch.quadera.mobile.commons.revierMap;

import android.view.View;

/**
 * Dialog zum Ermitteln des GPS Standorts.
 *
 */
final class ShowLocationDialogListener implements View.OnClickListener {

    private MessageViewActivity activity;
    ShowLocationDialogListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }

    /**
     * Dialog id 4 must match the id the activity creates for the GPS location choice.
     */
    public final void onClick(View v) {        
        activity.showDialog(4);
    }
}
