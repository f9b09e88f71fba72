/*
 * Click handler for the name field of MessageViewActivity: it empties the field only when it still
 * holds exactly the init_name_text string.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

import ch.quadera.mobile.HouseBoat.R;

/**
 * Clears the text field if it still shows the initial placeholder text.
 */
final class ClearInitTextListener implements View.OnClickListener
{
    private MessageViewActivity activity;

    ClearInitTextListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	final CharSequence initializerCS = activity.nameText.getText();
	final String initializer = initializerCS != null ? initializerCS
		.toString() : null;
	// A null text gives a null initializer, which equals rejects, so the field is left as is.
	if (activity.getString(R.string.init_name_text).equals(initializer))
	{
	    activity.nameText.setText("");
	}
    }
}
