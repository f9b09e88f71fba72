/*
 * Dialog button handler for the picture menu of the message view. It ignores the which index and
 * cancels the clicked dialog, so the dialog's cancel listener runs.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Cancel im Picture Menu.
 *
 */
final class CancelMenuListener implements DialogInterface.OnClickListener{
    
    private MessageViewActivity activity;
    CancelMenuListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
