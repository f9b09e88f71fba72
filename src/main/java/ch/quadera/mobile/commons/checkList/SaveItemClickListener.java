package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class SaveItemClickListener implements View.OnClickListener 
{
	private CheckListActivity activity;
	
	SaveItemClickListener(CheckListActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}
	@Override
	public final void onClick(View view)
    {
    	// currentItem must be set. Every dialog field is copied into it before saveCurrentItem, so
    	// the save sees the edited values. The checkbox is stored as 1 or 0.
    	activity.currentItem.setName(activity.nameField.getText().toString());
    	activity.currentItem.setDatum(activity.itemText.getText().toString());
    	int value = activity.statusCheckBox.isChecked() ? 1 : 0;
    	activity.currentItem.setState(value);
    	activity.currentItem.setAlertTime(activity.dateText.getText().toString());
    	activity.currentItem.setImagePath(activity.alertTimeText.getText().toString());
    	activity.saveCurrentItem();
		activity.dialog.dismiss();
     }
}
