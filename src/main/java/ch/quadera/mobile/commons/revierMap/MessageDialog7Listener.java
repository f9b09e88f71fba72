package ch.quadera.mobile.commons.revierMap;

import android.view.View;

/**
 * Opens dialog 7 of the message view.
 */
final class MessageDialog7Listener implements View.OnClickListener
{
    private MessageViewActivity activity;

    MessageDialog7Listener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	activity.showDialog(7);
    }
}
