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
    	// selectedItem must be set. Every dialog field is copied into it before saveChanges, so
    	// the save sees the edited values. The checkbox is stored as 1 or 0.
    	activity.selectedItem.setName(activity.nameView.getText().toString());
    	activity.selectedItem.setDatum(activity.datumView.getText().toString());
    	int value = activity.stateCheckBox.isChecked() ? 1 : 0;
    	activity.selectedItem.setState(value);
    	activity.selectedItem.setAlertTime(activity.alertTimeView.getText().toString());
    	activity.selectedItem.setImagePath(activity.imagePathView.getText().toString());
    	activity.saveChanges();
		activity.dialog.dismiss();
     }
}
