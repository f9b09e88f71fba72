/*
 * Opens ViewImageActivity for the message's picture and passes the file name from getAlertDistance
 * as the "filename" extra. Nothing happens when that value is null or empty.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.Intent;
import android.view.View;

import ch.quadera.mobile.commons.util.ViewImageActivity;

final class ViewImageClickListener implements View.OnClickListener {
   
    private MessageViewActivity activity;
    ViewImageClickListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(View v) {
        if(activity.message.getAlertDistance() != null && !activity.message.getAlertDistance().equals("")){
            final Intent intent = new Intent();
            intent.putExtra("filename", activity.message.getAlertDistance());
            intent.setClass(activity, ViewImageActivity.class);
            activity.startActivity(intent);
        }
    }
}
