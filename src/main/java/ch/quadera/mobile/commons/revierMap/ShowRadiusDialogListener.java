package ch.quadera.mobile.commons.revierMap;

import android.view.View;

/**
 * Dialog zum auswählen des Alarm Radius.
 *
 */
final class ShowRadiusDialogListener implements View.OnClickListener {

    private MessageViewActivity activity;
    ShowRadiusDialogListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }

    /**
     * Dialog id 4 must match the id the activity creates for the radius choice.
     */
    public final void onClick(View v) {        
        activity.showDialog(4);
    }
}
