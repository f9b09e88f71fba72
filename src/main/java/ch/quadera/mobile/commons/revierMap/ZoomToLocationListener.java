/*
 * Finds the message whose name matches the chosen zoom item, sets the map's zoom level and
 * animates the map to that message's point.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Zoom auf den Pointer geklickt.
 *
 */
final class ZoomToLocationListener implements DialogInterface.OnClickListener {

    private RevierMapActivity activity;
    ZoomToLocationListener(RevierMapActivity revierMapActivity) {
        activity = revierMapActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Message message = activity.findMessageByName(activity.zoomItems[which]);

        int zoom = activity.mapView.getMaxZoomLevel();
        // A zero timestamp zooms 6 levels below the map's maximum, and any other timestamp 2
        // levels below. With a maximum of 21 that gives 15 or 19.
        if(message.getTimestamp() == 0){
        	activity.mapController.setZoom(zoom-(3*2));
        }else{
        	activity.mapController.setZoom(zoom-(1*2));
        }
        activity.mapController.animateTo(message.getGeoPoint());
    }
}
