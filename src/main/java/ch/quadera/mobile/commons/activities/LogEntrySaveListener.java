/*
 * Saves the entry edited in LogBuchActivity's dialog. It builds the contents string from the
 * dialog's date picker and spinner and passes it to saveLogbookEntry together with the activity's
 * position and itemId. Then it refreshes the list and closes the dialog.
 */
package ch.quadera.mobile.commons.activities;

import android.view.View;

import ch.quadera.mobile.commons.application.CommonApplication;

final class LogEntrySaveListener implements View.OnClickListener {
    private LogBuchActivity activity;

    LogEntrySaveListener(LogBuchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Format is "day-month-year label". DatePicker months are zero-based, so 5 March 2010 with
        // the label "Start" gives "5-3-2010 Start".
        String contents = new StringBuilder().append(
                activity.datePicker.getDayOfMonth())
                .append("-").append(activity.datePicker.getMonth() + 1)
                .append("-").append(activity.datePicker.getYear()).append(
                        " ").append(
                        activity.spinner.getSelectedItem().toString())
                .toString();

        ((CommonApplication) activity.getApplication()).getDbAdapter().saveLogbookEntry(activity.position, activity.itemId, contents);
        // Requerying before dismissing makes the list show the saved entry once the dialog closes.
        activity.cursor.requery();
        activity.dialog.dismiss();
    }
}
