/*
 * Click handler that removes the activity's message from the database and deletes its picture file
 * when the alert distance holds a bare file name. It then finishes with RESULT_OK, carrying the
 * message as deletedMessage.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import ch.quadera.mobile.commons.application.CommonApplication;

import java.io.File;

/**
 * Deletes the message and its image on external storage, then returns the
 * deleted message to the calling activity.
 */
final class MessageDeleteListener implements View.OnClickListener
{
    private MessageViewActivity activity;

    MessageDeleteListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
	((CommonApplication) activity.getApplication()).getDbAdapter().deleteMapLocation(
		activity.message);

	// Only a non-empty name without a separator is resolved, against the external storage root:
	// pic.jpg becomes <external>/pic.jpg. Names with a path are left on disk.
	if ((activity.message.getAlertDistance() != null)
		&& !activity.message.getAlertDistance().equals("")
		&& !activity.message.getAlertDistance().contains(File.separator))
	{
	    try
	    {
		final String alertDistanceImage = activity.message
			.getAlertDistance();
		final File newFile = new File(Environment
			.getExternalStorageDirectory().getPath()
			+ "/" + alertDistanceImage);
		// File.delete reports a missing file with false rather than an exception, so that case
		// only logs a warning.
		boolean success = newFile.delete();
		if (success)
		{
		    Log.i("MessageViewActivity", "Bild:"
			    + alertDistanceImage + ", wurde gelöscht");
		}
		else
		{
		    Log.w("MessageViewActivity", "Bild:"
			    + alertDistanceImage
			    + ", könnte nicht gelöscht werden");
		}

	    }
	    catch (final Exception e)
	    {
		Log.e("MessageViewActivity",
			"deleteLocation Image Fehler:" + e);
		e.printStackTrace();
	    }

	}

	// The result is returned even when the picture could not be deleted.
	final Intent intent = new Intent();
	intent.putExtra("deletedMessage",
		activity.message);

	activity.setResult(Activity.RESULT_OK, intent);
	activity.finish();

    }
}
