/*
 * Receives the result of a background address lookup for RevierMapActivity and updates that
 * activity on the thread this handler is bound to. Every message first dismisses the activity's
 * progressDialog. A what of -1 then shows a "service not available" toast; any other value centres
 * the activity's mapView on the first entry of its addresses list, or shows a "Location Not Found"
 * alert when that list is null or empty. The progressDialog and mapView fields must therefore be
 * set before a message arrives.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.AlertDialog;
import android.location.Address;
import android.os.Handler;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

import com.google.android.maps.GeoPoint;

final class GeocodeResultHandler extends Handler {
	private RevierMapActivity activity;

	GeocodeResultHandler(RevierMapActivity revierMapActivity) {
	    this.activity=revierMapActivity;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
    	if (msg.what==-1){
    		activity.progressDialog.dismiss();
    		Toast.makeText(activity, activity.getString(R.string.Location_Search_Service_notAvailable), Toast.LENGTH_LONG).show();
    	}
    	else {
    		activity.progressDialog.dismiss();
	        if(activity.addresses != null && activity.addresses.size() > 0){
	           // Degrees are scaled to the integer microdegrees GeoPoint takes and truncated
	           // toward zero, e.g. 47.376912 becomes 47376912 and -8.5000009 becomes -8500000.
	           int latitude = (int) (((Address) activity.addresses.get(0)).getLatitude() * 1000000);
	           int longitude = (int) (((Address) activity.addresses.get(0)).getLongitude() * 1000000);
	           GeoPoint geoPoint = new GeoPoint(latitude,longitude);
	           int max = activity.mapView.getMaxZoomLevel();
	           // The map is shown six levels below its deepest zoom, e.g. a maximum of 21 gives
	           // 15.
	           int zoom = max - 6;
	           activity.mapView.getController().setZoom(zoom);
	           activity.mapView.getController().setCenter(geoPoint);
	        }
	        else
	        {
	           new AlertDialog.Builder(activity)
	                          .setIcon(0)
	                          .setTitle("Failed to Find Location")
	                          .setPositiveButton("Ok", null)
	                          .setMessage("Location Not Found...")
	                          .create()
	                          .show();  
	        }        
    	}
        
    }
    }
