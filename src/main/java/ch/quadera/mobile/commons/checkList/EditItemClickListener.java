package ch.quadera.mobile.commons.checkList;

import android.view.View;

/**
 * Opens the edit dialog for the item at the position fixed when the listener was created.
 */
final class EditItemClickListener implements View.OnClickListener 
{
	private CheckListActivity activity;
	private int position;
	EditItemClickListener(CheckListActivity mainActivity,int theItemPosition)
	{
		super();
		this.activity = mainActivity;
		this.position = theItemPosition;
	}
	@Override
	public final void onClick(View view) 
	{
		// Eintrag waehlen und Bearbeitungs-Dialog eroeffnen
		activity.currentItem = (CheckListItem)activity.getListAdapter().getItem(position);
		// Dialog 1000 is shown first. The lines below then fill activity.dialog and its views from
		// currentItem.
		activity.showDialog(1000);
		activity.dialog.setTitle("item (" + activity.currentItem.getOrdinal() + ")");
		activity.itemText.setText(activity.currentItem.getDatum());
		activity.nameField.setText(activity.currentItem.getName());
		// Any state above 0 counts as checked. SaveItemClickListener writes back only 1 or 0.
		if (activity.currentItem.getState() > 0)
			activity.statusCheckBox.setChecked(true);
		else
			activity.statusCheckBox.setChecked(false);
		activity.refreshThumbnail();
	}
}
