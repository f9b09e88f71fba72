/*
 * Opens picture options dialog 5 when the message has a non-empty getAlertDistance value.
 * Otherwise it opens dialog 6, which is also the dialog behind option 0 of PictureOptionsListener.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class ShowImageMenuListener implements View.OnClickListener {
    
    private MessageViewActivity activity;
    ShowImageMenuListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(View v) {
        if(activity.message.getAlertDistance() != null && !activity.message.getAlertDistance().equals("")){
            activity.showDialog(5);
        }else{
            activity.showDialog(6);
        }
    }
}
