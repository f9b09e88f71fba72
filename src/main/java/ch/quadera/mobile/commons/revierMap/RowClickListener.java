package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
	private RevierMapAdapter owner;

	RowClickListener(RevierMapAdapter theOwner) {
		this.owner = theOwner;
	}

	@Override
	public final void onClick(View v) {
		int position = this.owner.activity.getListView()
		        .getPositionForView(v);
		// openRevier reads the shared cursor, so it must point at the clicked row first.
		this.owner.activity.cursor.moveToPosition(position);
		this.owner.activity.openRevier();
	}
}
