package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Uebernimmt das gewaehlte Revier in die Message.
 *
 */
final class SelectValueListener implements DialogInterface.OnClickListener{
	
	private MessageViewActivity activity;
	SelectValueListener(MessageViewActivity messageViewActivity) {
		activity = messageViewActivity;
	}
	
	public final void onClick(DialogInterface dialog, int item) {        	
		// item indexes revierIds; the id is stored first so the id and name views both show the
		// new value.
		activity.message.setRevierId(Integer.valueOf(activity.revierIds[item]));
		activity.revierIdView.setText(""+activity.message.getRevierId());
		activity.revierNameView.setText(activity.getRevierName(activity.message.getRevierId()));
	}
}
