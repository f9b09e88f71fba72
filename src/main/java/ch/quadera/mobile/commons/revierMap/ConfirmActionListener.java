package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Bestaetigung zum loeschen.
 *
 */
final class ConfirmActionListener implements DialogInterface.OnClickListener{
    
    private MessageViewActivity activity;
    ConfirmActionListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 confirms the deletion, 1 only closes; the order must match the confirmation
        // dialog items.
        switch (which) {
        case 0:
            activity.deleteMessage();
            break;
        case 1:
            dialog.dismiss();
            break;
        }
    }
}
