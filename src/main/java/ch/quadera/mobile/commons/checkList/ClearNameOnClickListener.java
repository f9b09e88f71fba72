/*
 * Clears the name field on click, but only while it shows the init_checklistitem_Name placeholder.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

import ch.quadera.mobile.HouseBoat.R;

final class ClearNameOnClickListener implements View.OnClickListener 
{
	private CheckListActivity activity;
	ClearNameOnClickListener(CheckListActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) 
	{
		String name = null;
		CharSequence sequence = activity.nameField.getText();
		if (sequence != null)
			name = sequence.toString();
		// Null or typed text never equals the placeholder, so the field keeps it.
		if (activity.getString(R.string.init_checklistitem_Name).equals(name))
			activity.nameField.setText("");
	}
}
