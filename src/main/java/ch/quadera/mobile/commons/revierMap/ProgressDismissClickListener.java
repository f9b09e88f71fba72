/*
 * Dialog button handler that stops the activity's player when one exists and dismisses its
 * progressDialog, reaching both through the FindLocationClickListener it was built with.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Stops the player, if any, and dismisses the dialog.
 */
final class ProgressDismissClickListener implements DialogInterface.OnClickListener
{
	private FindLocationClickListener adapter;

	ProgressDismissClickListener(final FindLocationClickListener adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		if (this.adapter.activity.player != null)
		{
			this.adapter.activity.player.stop();
		}
		this.adapter.activity.progressDialog.dismiss();
	}
}
