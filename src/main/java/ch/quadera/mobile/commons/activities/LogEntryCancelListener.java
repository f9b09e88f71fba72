/*
 * Closes LogBuchActivity's shared entry dialog without saving, so the list stays unchanged.
 */
package ch.quadera.mobile.commons.activities;

import android.view.View;

final class LogEntryCancelListener implements View.OnClickListener {
    private LogBuchActivity activity;

    LogEntryCancelListener(LogBuchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.cancel();
    }
}
