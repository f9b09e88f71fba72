/*
 * On every click, requests managed dialog 0, which Activity.showDialog obtains from the activity's
 * onCreateDialog on the first request.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

/**
 * Opens dialog 0 of the message view.
 */
final class ShowDateMenuListener implements View.OnClickListener
{
    private MessageViewActivity activity;

    ShowDateMenuListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	activity.showDialog(0);
    }
}
