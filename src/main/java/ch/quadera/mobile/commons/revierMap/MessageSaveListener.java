/*
 * Click handler that validates the input, copies text, name and date into the message, saves it
 * and finishes with RESULT_OK.
 */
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
	    // The clone is taken before the fields change, so preSavedMessage holds the old values. If
	    // cloning fails, the save still proceeds without it.
	    final Message savedMessage = (Message) activity.message
		    .clone();
	    intent.putExtra("preSavedMessage", savedMessage);
	}
	catch (final Exception e)
	{
	    Log.e("MessageViewActivity", "CloneNotSupportedException");
	    e.printStackTrace();
	}

	if (activity
		.validateInput())
	{
	    activity.message
		    .setMessage(activity.messageTextValue);
	    activity.message
		    .setName(activity.nameValue);
	    // No zero padding and a trailing space: month 3 and day 7 give ...-3-7 .
	    activity.message.setDate(activity.year + "-"
		    + activity.month + "-" + activity.day + " ");
	    final long storedId = ((CommonApplication) activity
		    .getApplication()).getDbAdapter().saveMapLocation(
		    activity.message);
	    // A non-positive id, like failed validation, keeps the activity open with no result set.
	    if (storedId > 0)
	    {
		intent.putExtra("savedMessage",
			activity.message);

		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	    }
	}
    }
}
