package ch.quadera.mobile.commons.checkList;

import android.view.View;

import ch.quadera.mobile.HouseBoat.R;

final class ClearTextOnClickListener implements View.OnClickListener
{
	private CheckListActivity activity;
	ClearTextOnClickListener(CheckListActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}
	@Override
	public final void onClick(View view)
	{
		String text = null;
		CharSequence sequence = activity.itemText.getText();
		if (sequence != null)
			text = sequence.toString();
		// Clears itemText only while it shows the init_checklistitem_text placeholder. Typed or
		// null text is left unchanged.
		if (activity.getString(R.string.init_checklistitem_text).equals(text))
			activity.itemText.setText("");
	}
}
