/*
 * Forwards clicks to showDialog(7) on the MessageViewActivity given at construction; one instance
 * serves every click of the view it is attached to.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

/**
 * Opens dialog 7 of the message view.
 */
final class ShowTypeDialogListener implements View.OnClickListener
{
    private MessageViewActivity activity;

    ShowTypeDialogListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	activity.showDialog(7);
    }
}
