package ch.quadera.mobile.commons.revierMap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import ch.quadera.mobile.commons.application.CommonApplication;

/**
 * Stores the edited message and returns it, together with a copy taken
 * before saving, to the calling activity.
 */
final class MessageSaveListener implements View.OnClickListener
{
    private MessageViewActivity activity;

    MessageSaveListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	final Intent intent = new Intent();
	try
	{
	    final Message savedMessage = (Message) activity.message
		    .clone();
	    intent.putExtra("preSavedMessage", savedMessage);
	}
	catch (final Exception e)
	{
	    Log.e("MessageViewActivity", "CloneNotSupportedException");
	    e.printStackTrace();
	}

	if (((MessageViewActivity) activity)
		.validateInput())
	{
	    ((MessageViewActivity) activity).message
		    .setMessage(((MessageViewActivity) activity).messageTextValue);
	    ((MessageViewActivity) activity).message
		    .setName(((MessageViewActivity) activity).nameValue);
	    ((MessageViewActivity) activity).message.setDate(activity.year + "-"
		    + activity.month + "-" + activity.day + " ");
	    final long storedId = ((CommonApplication) activity
		    .getApplication()).getDbAdapter().saveMapLocation(
		    ((MessageViewActivity) activity).message);
	    if (storedId > 0)
	    {
		intent.putExtra("savedMessage",
			((MessageViewActivity) activity).message);

		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	    }
	}
    }
}
