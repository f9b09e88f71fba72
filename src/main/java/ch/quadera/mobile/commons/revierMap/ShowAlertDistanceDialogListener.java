/*
 * Each click asks the MessageViewActivity given at construction for managed dialog 2, so the
 * activity must create a dialog for that id.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

/**
 * Opens dialog 2 of the message view.
 */
final class ShowAlertDistanceDialogListener implements View.OnClickListener
{
    private MessageViewActivity activity;

    ShowAlertDistanceDialogListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	activity.showDialog(2);
    }
}
