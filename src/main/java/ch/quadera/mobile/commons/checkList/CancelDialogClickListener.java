/*
 * Closes the activity's shared dialog when its button is clicked, without saving or reloading
 * anything.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener 
 {
	private CheckListActivity activity;
	
	CancelDialogClickListener(CheckListActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}
	@Override
	public final void onClick(View view)
    {
        activity.dialog.cancel();
     }
}
