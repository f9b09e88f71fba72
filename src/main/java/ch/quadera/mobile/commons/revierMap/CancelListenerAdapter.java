/*
 * Lets a dialog button act as a cancel: every click on it is passed on to the wrapped
 * OnCancelListener with the same dialog, whichever button was pressed.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

final class CancelListenerAdapter implements DialogInterface.OnClickListener {

	private final DialogInterface.OnCancelListener cancelListener;

	CancelListenerAdapter(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.cancelListener.onCancel(dialog);
	}
}
