package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Stops the player, if any, and dismisses the dialog when it is cancelled.
 */
final class ProgressDismissCancelListener implements DialogInterface.OnCancelListener
{
	private FindLocationClickListener adapter;

	ProgressDismissCancelListener(final FindLocationClickListener adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onCancel(final DialogInterface dialog)
	{
		if (this.adapter.activity.player != null)
		{
			this.adapter.activity.player.stop();
		}
		this.adapter.activity.progressDialog.dismiss();
	}
}
