package ch.quadera.mobile.commons.revierMap;

import android.view.View;

/**
 * Opens dialog 2 of the message view.
 */
final class MessageDialog2Listener implements View.OnClickListener
{
    private MessageViewActivity activity;

    MessageDialog2Listener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	activity.showDialog(2);
    }
}
