package ch.quadera.mobile.commons.revierMap;

import android.view.View;

import ch.quadera.mobile.HouseBoat.R;

/**
 * Clears the message text field if it still shows the initial placeholder text,
 * with or without a leading dash.
 */
final class ClearInitTextDashListener implements View.OnClickListener
{
    private MessageViewActivity activity;

    ClearInitTextDashListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	final CharSequence initializerCS = activity.messageTextView.getText();
	final String initializer = initializerCS != null ? initializerCS
		.toString() : null;
	if (activity.getString(R.string.init_message_text).equals(initializer)
		|| ("-" + activity.getString(R.string.init_message_text))
			.equals(initializer))
	{
	    activity.messageTextView.setText("");
	}
    }
}
