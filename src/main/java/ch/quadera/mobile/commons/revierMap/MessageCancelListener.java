/*
 * Click handler that ends MessageViewActivity with RESULT_CANCELED and no result intent, so the
 * caller gets no message back.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.Activity;
import android.view.View;

/**
 * Closes the message view without a result.
 */
final class MessageCancelListener implements View.OnClickListener
{
    private MessageViewActivity activity;

    MessageCancelListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	activity.setResult(Activity.RESULT_CANCELED);
	activity.finish();
    }
}
