/*
 * Copies the chosen typeValues entry into the message's Revier id, then shows that id and its
 * label in typeIdText and typeNameText.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Uebernimmt das gewaehlte Revier in die Message.
 *
 */
final class TypeSelectListener implements DialogInterface.OnClickListener{
	
	private MessageViewActivity activity;
	TypeSelectListener(MessageViewActivity messageViewActivity) {
		activity = messageViewActivity;
	}
	
	public final void onClick(DialogInterface dialog, int item) {        	
		// typeValues holds the ids as strings, and Integer.valueOf throws NumberFormatException on
		// a non-numeric entry.
		activity.message.setRevierId(Integer.valueOf(activity.typeValues[item]));
		activity.typeIdText.setText(""+activity.message.getRevierId());
		activity.typeNameText.setText(activity.getTypeLabel(activity.message.getRevierId()));
	}
}
