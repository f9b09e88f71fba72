/*
 * Shows a region's location messages as markers on a map and lets the user filter, search, zoom
 * to, add, edit and locate them. The shared messages list is filled by LoadMessagesTask using the
 * filter from buildTypeFilter, restored from saved state, or changed by edit results, location
 * fixes and double taps. updateMessages patches single marker views, and redrawMessages rebuilds
 * the marker handler over the whole list and applies the satellite and street-view flags from
 * selectedTypes. onStart reads the proximity-alert preference and creates the receiver.
 * setProximityAlert registers that receiver once, onPause unregisters it and clears the flag, and
 * onResume re-arms alerts for the loaded messages.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.activities.EBoatPreferencesActivity;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.map.MarkerItemHandler;
import ch.quadera.mobile.commons.map.MarkerItemSource;
import ch.quadera.mobile.commons.map.MarkerItemView;
import ch.quadera.mobile.commons.map.MyMapView;
import ch.quadera.mobile.commons.service.ProximityReciever;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Only onDoubleTap of the gesture callbacks does any work; the rest return false or do nothing, so
 * those events stay unconsumed. The LocationCallback part is onLocation.
 */
public class RevierMapActivity extends MapActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, LocationCallback {

	// ProximityAlerts - Start
    private static final String TAG = RevierMapActivity.class.getSimpleName();
    /**
     * The same action string builds the broadcast intent and the receiver's IntentFilter, so the
     * two must stay equal for alerts to arrive.
     */
    private static final String PROXIMITY_ACTION = "ch.quadera.mobile.commons.RevierMap";
    private boolean proximityAlertsEnabled = false;
    private LocationManager locationManager;
    private ProximityReciever proximityReceiver = null;
    /**
     * Lets repeated setProximityAlert calls register the receiver only once; onPause resets it so
     * the next arming registers again.
     */
    private boolean receiverRegistered = false;
    // ProximityAlerts - Ende

	int revierId = -1;
	private String revierName = null;
	MapController mapController;
	MyMapView mapView;
	Geocoder geocoder = null;
	Dialog searchDialog;
	EditText searchTerm;
	ProgressDialog progressDialog = null;
	Thread geocodeThread;
	List pendingMessages = null;
	List addresses = null;
	android.media.MediaPlayer player = null;
	/**
	 * Central list of Message objects that markers, dialogs, alerts and saved state all read.
	 * Sequence number -99 is reserved for the single "my location" entry.
	 */
	List messages = new ArrayList();
	private GregorianCalendar calendar = new GregorianCalendar();
	private LocationFinder locationFinder = null;
	private MarkerItemSource markerItemSource;
	private List typeNames = new ArrayList();
	List typeValues = new ArrayList();
	/**
	 * Integer layer codes; per the code's own comments -1 is satellite, -2 street view, 0 all, 99
	 * my location. buildTypeFilter turns them into the load filter.
	 */
	List selectedTypes = new ArrayList();
	ListView typeListView = null;
	private ArrayAdapter typeAdapter = null;
	/**
	 * Set just before a location request so onLocation knows to open a new entry for the next fix.
	 */
	private boolean pendingNewEntry = false;
	/**
	 * Checked before pendingNewEntry in onLocation, so if both are set the new entry waits for a
	 * later fix.
	 */
	private boolean pendingMyLocation = false;
	private Dialog zoomDialog;
	CharSequence[] zoomItems;
	Handler geocodeHandler = new GeocodeResultHandler(this);

	// Looks up a loaded message by its displayed name
	Message findMessageByName(final CharSequence name) {
		// Linear scan that returns the first match, so with duplicate names the earliest in the
		// list wins, and null when nothing matches.
		Iterator it = messages.iterator();
		while (it.hasNext()) {
			Message msg = (Message) it.next();
			// String.equals with a CharSequence argument is true only when the argument is itself
			// a String with the same characters.
			if (msg.getName().equals(name)) {
				return msg;
			}
		}
		return null;
	}

	// ProximityAlerts - Start

    private void setProximityAlert(final Message msg) {

        Log.d(TAG, "start setProximityAlert,msg:" + msg.getName());
        String alertDistanz = null;
        try {
            // Alerts are armed only when the feature is enabled and the message's image URI holds
            // a distance that differs from the default-distance resource string.
            if (this.proximityAlertsEnabled && msg.getImageUri() != null && !msg.getImageUri()
                    .equals(getString(R.string.alertProximityDistanceDefault))) {
                // ProximityAlert setzen
                double latitude = msg.getLatitude();
                double longitude = msg.getLongitude();

                // ImageUrl damit Distanze beinhaltet, muss Ã¼bersetzt werden:
                alertDistanz = msg.getImageUri().replaceAll("m", "");
                float radius = Float.valueOf(alertDistanz);
                // LocationManager treats -1 as no expiration.
                long expiration = -1; // nie ablaufen

                // Intent fuer Alert Empfaenger erstellen:
                Intent intent = new Intent(PROXIMITY_ACTION);
                intent.setPackage(getPackageName());
                intent.putExtra("messageId", msg.getSequenceNumber());
                // The request code is the sequence number, so each message gets its own
                // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when the same message is
                // armed again.
                PendingIntent proximityIntent = PendingIntent.getBroadcast(this,
                        msg.getSequenceNumber(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                locationManager.addProximityAlert(latitude, longitude, radius, expiration,
                        proximityIntent);
                IntentFilter filter = new IntentFilter(PROXIMITY_ACTION);
                Log.d(TAG, "registerReceiver ProximityAlert,msg:" + msg.getName());
                // Guards against registering the same receiver once per message.
                if (!receiverRegistered) {
                    registerReceiver(proximityReceiver, filter);
                    receiverRegistered = true;
                }
            }

        } catch (Exception e) {
            // Any failure, such as an unparsable radius, is logged and only this message's alert
            // is skipped.
            Log.e(TAG, "alertDistanz:" + alertDistanz + ", " + e.getMessage());
            e.printStackTrace();
        }
    }

	// ProximityAlerts - Ende

	private synchronized void updateMessages(Message preSavedMessage, Message savedMessage) {
		// Synchronized on the activity so overlapping calls change the marker views one at a time.
		// Exceptions are logged and swallowed.
		try {
			Message message = savedMessage;
			// For an edit (both arguments set), the stored row is reloaded by sequence number and
			// name so the marker shows what was persisted. Otherwise savedMessage is used as is,
			// and it is null for a deletion.
			if ((savedMessage != null) && (preSavedMessage != null)) {
				message = ((CommonApplication)getApplication()).getDbAdapter().findMapLocation(savedMessage.getSequenceNumber(), savedMessage.getName());
			}
			// Forces a redraw before the marker views are touched.
			mapView.invalidate();
			if (markerItemSource != null) {
				MarkerItemHandler mih = (MarkerItemHandler) markerItemSource;
				
				// Den Eintrag bearbeiten nachdem er geÃ¤ndert wurde:
				if (preSavedMessage != null) {
					List viewList = mih.getItemViews();
					Iterator it = viewList.iterator();
					while (it.hasNext()) {
						MarkerItemView miv = (MarkerItemView) it.next();
						Log.d(TAG, miv.getMessage().getName()+ "");
						// A view matches by sequence number or by name, so an entry whose number
						// changed on save is still found.
						if ((miv.getMessage().getSequenceNumber() == preSavedMessage.getSequenceNumber()) 
								|| (miv.getMessage().getName().equals(preSavedMessage.getName()))) {
							// The old view is detached first. It is then re-bound to the new data,
							// or the whole source is refreshed when there is nothing to bind, as
							// after a deletion.
							mapView.removeView(miv.getView());
							if (message != null) {
								markerItemSource.bindItem(miv, message);
							} else {
								markerItemSource.refresh();
							}
							if (markerItemSource.getCenter() != null) {
								mapController.animateTo(markerItemSource.getCenter());
								mapController.zoomToSpan(markerItemSource.getLatitudeSpan(), markerItemSource.getLongitudeSpan());
							}
							// Stops after the first matching view; later views with the same name
							// are left unchanged.
							break;
						}
					}
				} else {
					// oder einen neuen hinzufuegen:
					markerItemSource.bindItem(new MarkerItemView(), message);
				}
			}	
		} catch (Exception e) {
			Log.e(TAG, "updateMessages(Message preSavedMessage), e:"+e);
			e.printStackTrace();
		}	
	}

	private static String currentDateString() {
		// Calendar.MONTH is zero-based, hence +1. Parts are not zero-padded and a trailing space
		// is appended, so month index 2 and day 5 give "…-3-5 ".
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH) + " ";
	}

	protected boolean isRouteDisplayed() {
		// Required by MapActivity; this map never shows a route.
		return false;
	}

	final void redrawMessages() {
		
		// Reports how many messages are about to be drawn.
		Toast.makeText(this, getString(R.string.Anzahl) + messages.size() + " " + getString(R.string.Location_s), Toast.LENGTH_SHORT).show();

		// Fallback selection of satellite plus my location at zoom 1. Unlike buildTypeFilter's
		// default it does not include 0, but since onCreate and onResume call buildTypeFilter
		// first this branch rarely runs.
		if ( (selectedTypes == null) || (selectedTypes.size() == 0) ) {
			selectedTypes = new ArrayList();
			// Default
			selectedTypes.add(-1); // Satellite
			selectedTypes.add(99); // Mein Standort
			mapController.setZoom(1);
			mapView.invalidate();
		}
		
		// Layer flags are derived from the presence of the -1 and -2 codes, whatever else is
		// selected.
		if (selectedTypes.contains(-1)) {
			mapView.setSatellite(true);
		} else {
			mapView.setSatellite(false);
		}
		// selectedType StreetView = -2 
		if ( (selectedTypes != null) && (selectedTypes.contains(-2)) ) {
			mapView.setStreetView(true);		
		} else {
			mapView.setStreetView(false);		
		}

		// Old marker views must be detached before the handler is replaced, or they would stay on
		// the map with no handler tracking them.
		if (markerItemSource != null) {
			MarkerItemHandler mih = (MarkerItemHandler) markerItemSource;
			List viewList = mih.getItemViews();
			Iterator it = viewList.iterator();
			while (it.hasNext()) {
				MarkerItemView miv = (MarkerItemView) it.next();
				Log.d(TAG, miv.getMessage().getName()+ "");
				mapView.removeView(miv.getView());
			}
		}
		// The new handler works on the same messages list object, so later list changes affect
		// what refresh draws.
		markerItemSource = new MarkerItemHandler(messages, mapView, this);

		markerItemSource.refresh();
		// Center is null when there is nothing to frame, and then the camera is left where it is.
		if (markerItemSource.getCenter() != null) {
			mapController.animateTo(markerItemSource.getCenter());
			mapController.zoomToSpan(markerItemSource.getLatitudeSpan(), markerItemSource.getLongitudeSpan());
		}
		
		// ProximityAlerts - Start
		if (this.proximityAlertsEnabled) {
			for (Message msg : (List<Message>) messages) {
				setProximityAlert(msg);
			}
		}
		// ProximityAlerts - Ende

	}

	public final String buildTypeFilter() {
		String type = "";
		
		// Default selection when empty: satellite, all types and my location.
		if ( (selectedTypes == null) || (selectedTypes.size() == 0) ) {
			selectedTypes = new ArrayList();
			// Default
			selectedTypes.add(-1); // Satellite
			selectedTypes.add(0);  // alle
			selectedTypes.add(99); // Mein Standort
		}
		
		if ( (selectedTypes != null) && (selectedTypes.size() > 0) ) {
			String typeFilter = "";
			// Joins the codes with commas and wraps them in parentheses; [-1, 0, 99] yields
			// "-1,0,99," and then "(-1,0,99)".
			for (int i = 0; i < selectedTypes.size(); i++) {
				typeFilter += selectedTypes.get(i) + ","; 
			}
			type = typeFilter.substring(0, typeFilter.length() - 1);
			type = "(" + type + ")"; 
		}       
		return type;
	}

	public final void onLocation(final Location location) {
		Log.d(TAG, ">>>>>>Current Location, Lat :" + location.getLatitude() + ",lon:"
				+ location.getLongitude()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// The flag is cleared before the work so that a second fix does not repeat it.
		if (pendingMyLocation) {
			pendingMyLocation = false;
			// Vorhandener Eintrag wegnehmen:
			Iterator it = messages.iterator();
			while (it.hasNext()) {
				Message finderMsg = (Message) it.next();
				if (finderMsg.getSequenceNumber() == -99) {
					messages.remove(finderMsg);
					updateMessages(finderMsg, null);
					break;
				}
			}
			// Eintrag fÃ¼r Mein Standort:
			Message finderMessage = new Message();
			// Fixed sequence number that marks this entry as "my location".
			finderMessage.setSequenceNumber(-99);
			messages.add(finderMessage);
			finderMessage.setRevierId(99);
			finderMessage.setLatitude(location.getLatitude());
			finderMessage.setLongitude(location.getLongitude());
			finderMessage.setType(revierId);
			SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			finderMessage.setName(getString(R.string.mein_standort));
			finderMessage.setMessage(getString(R.string.mein_standort_am) + " " + localDateFormat.format(new Date()));
			finderMessage.setDate(currentDateString());
			// Passing null as the first argument makes updateMessages bind a new marker view
			// rather than replace an existing one.
			updateMessages(null, finderMessage);
			int maxZoomLevel = mapView.getMaxZoomLevel();
			// Zooms six levels below the map's maximum; a maximum of 21 gives 15.
			mapController.setZoom(maxZoomLevel - 6);
			mapController.animateTo(finderMessage.getGeoPoint());

		} else {
			// The new entry is not added to the list here; it returns through onActivityResult
			// only if the user saves it.
			if (pendingNewEntry) {
				pendingNewEntry = false;
				Intent messageEdit = new Intent();
				Message finderMessage = new Message();
				finderMessage.setRevierId(99);
				finderMessage.setLatitude(location.getLatitude());
				finderMessage.setLongitude(location.getLongitude());
				finderMessage.setType(revierId);
				SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				finderMessage.setName(getString(R.string.mein_standort));
				finderMessage.setMessage(getString(R.string.mein_standort_am) + " " + localDateFormat.format(new Date()));
				finderMessage.setDate(currentDateString());

				messageEdit.setClass(this, MessageViewActivity.class);
				messageEdit.putExtra("message", finderMessage);
				// The menu item id doubles as the request code so that onActivityResult can route
				// the result.
				startActivityForResult(messageEdit, R.id.menu_neuer_eintrag);
			}
		}
	}

	public final boolean openMessageForItem(final int index) {
		// Translates the marker index into a sequence number, then finds the message with that
		// number. If none is found, a null message is passed on.
		int sequenceNumber = markerItemSource.getItemSequenceNumber(index);
		Message message = null;
		Intent messageEdit = null;
		Iterator it = messages.iterator();
		while (it.hasNext()) {
			Message msg = (Message) it.next();
			if (msg.getSequenceNumber() == sequenceNumber) {
				message = msg;
				break;
			}
		}
		messageEdit = new Intent();
		messageEdit.setClass(this, MessageViewActivity.class);
		messageEdit.putExtra("message", message);
		startActivityForResult(messageEdit, R.id.menu_edit);
		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request codes are menu ids: menu_edit for existing entries, menu_neuer_eintrag for new
		// ones, menu_liste for the list screen.
		if (requestCode == R.id.menu_edit) {
			switch (resultCode) {
			case RESULT_OK:

				Message preSavedMessage = intent.getParcelableExtra("preSavedMessage"); 
				Message savedMessage = intent.getParcelableExtra("savedMessage");
				Message deletedMessage = intent.getParcelableExtra("deletedMessage");

				if (deletedMessage != null) {
					// List.remove relies on Message.equals to find the returned parcel's
					// counterpart in the list.
					messages.remove(deletedMessage);
					updateMessages(deletedMessage, null);
				}
				if (savedMessage != null) {				
					// The saved version is added even when the old one was not found, so a failed
					// remove is only logged.
					if (!messages.remove(preSavedMessage) ) {
			            Log.e(TAG,"Remove Message NOK");
					} 
					messages.add(savedMessage);
					updateMessages(preSavedMessage, savedMessage);
					// Centers the map on the edited entry.
					mapController.animateTo(savedMessage.getGeoPoint());
				}
				break;
			default:
				// cancelled
			}
		} else {
			if (requestCode == R.id.menu_neuer_eintrag) {
				switch (resultCode) {
				case RESULT_OK:
					Message savedMessage = intent.getParcelableExtra("savedMessage");
					if (savedMessage != null) {
						messages.add(savedMessage);
						updateMessages(null, savedMessage);
						// Centers the map on the newly saved entry.
						mapController.animateTo(savedMessage.getGeoPoint());
					}
					break;
				default:
					// cancelled
				}
			} else if (requestCode == R.id.menu_liste) {
				switch (resultCode) {
				case RESULT_OK:
                    // Returning from the list screen reloads everything with the current filter,
                    // so the list is cleared first.
                    messages.clear();					
					String type = buildTypeFilter();
					LoadMessagesTask lTask = new LoadMessagesTask(this, this);
					lTask.execute(new String[] { type });
					break;
				default:
					
				}
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(RevierMapActivity.class.getSimpleName(), "onCreate "); //$NON-NLS-1$
		// Messages from a previous instance are reused so that recreation does not trigger a
		// reload.
		if ((savedInstanceState != null)
				&& savedInstanceState.getParcelableArrayList("messages") != null) { //$NON-NLS-1$
			messages = savedInstanceState.getParcelableArrayList("messages"); //$NON-NLS-1$
		}
		final Intent intent = getIntent();
		// Defaults to region 0 when the launching intent has no id.
		revierId = intent.getIntExtra("revierId", 0);
		revierName = intent.getStringExtra("revierName");
		Log.d(RevierMapActivity.class.getSimpleName(), "revierId:" + revierId); //$NON-NLS-1$
		
		if (revierName != null) {
			// Titles longer than 20 characters are cut to 20 plus "…"; a 25-character name keeps
			// its first 20.
			if (revierName.length() <= 20) {
				setTitle(revierName);
			} else {
				setTitle(revierName.substring(0, 20) + "..."); //$NON-NLS-1$
			}
		}

		setContentView(R.layout.maplayout);

		mapView = (MyMapView) findViewById(R.id.mapview);

		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();

		// Kept in a field, but the menu actions create fresh LocationFinder instances for each
		// request.
		locationFinder = new LocationFinder(this, this);
		
		locationManager = ((LocationManager)getSystemService( android.content.Context.LOCATION_SERVICE ));
		List providers = locationManager.getAllProviders();
		
		// Restored messages are drawn directly; otherwise an asynchronous load is started with the
		// type filter.
		if ((messages != null) && (messages.size() > 0)) {
			redrawMessages();
		} else {
			// Initiale Meldungen laden
			String type = buildTypeFilter();
			LoadMessagesTask lTask = new LoadMessagesTask(this, this);
			lTask.execute(new String[] { type });
		}
		
		geocoder = new Geocoder(this);

		// Layer Auswahl:
		typeNames.add(getString(R.string.Satellite));  // -1
		String[] nameArray = getResources().getStringArray(R.array.listArrayRevierTypOffline);
		for (int i = 0; i < nameArray.length; i++) {		
			typeNames.add(nameArray[i]);
		}
		typeNames.add(getString(R.string.StreetView)); //-2

		// Layer Auswahl:
		typeValues.add(-1);
		nameArray = getResources().getStringArray(R.array.listValuesRevierTypOffline);
		for (int i = 0; i < nameArray.length; i++) {
			// Integer.valueOf throws if a value entry is not a whole number, which would abort
			// onCreate.
			typeValues.add(Integer.valueOf(nameArray[i]));
		}
		typeValues.add(-2);
	
		// Ensures selectedTypes holds its default before any dialog or filter uses it.
		buildTypeFilter();
		
		// Adapter for the layer dialog's multi-choice list, built once from the names.
		typeAdapter = new ArrayAdapter(this, android.R.layout.select_dialog_multichoice, typeNames.toArray());
	}

	protected Dialog onCreateDialog(final int id) {
		Log.d(RevierMapActivity.class.getSimpleName(), ">>>onCreateDialog"); //$NON-NLS-1$
		// Dialog ids: 0 is the zoom-to list, 1 is the search box, 2 is the layer choice.
		switch (id) {
		case 1:
			searchDialog = new Dialog(this);
			searchDialog.setTitle(getString(R.string.search)); //$NON-NLS-1$
			searchDialog.setContentView(R.layout.search);
			searchTerm = (EditText) searchDialog.findViewById(R.id.searchValue);
			((Button) searchDialog.findViewById(R.id.okSearch)).setOnClickListener(new FindLocationClickListener(this));
			((Button) searchDialog.findViewById(R.id.cancelSearch))
					.setOnClickListener(new CancelLocationSearchListener(this));
			return searchDialog;

		case 0:
			// Snapshot of the names at creation; onPrepareDialog rebuilds the items before each
			// later showing.
			zoomItems = new CharSequence[messages.size()];
			for (int i = 0; i < messages.size(); i++) {
				zoomItems[i] = ((Message) messages.get(i)).getName();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.zoom_to)); //$NON-NLS-1$
			builder.setItems(zoomItems, new ZoomToLocationListener(this));
			zoomDialog = builder.create();
			return zoomDialog;


		// Layer Auswahl:
		case 2:
			AlertDialog.Builder builderLayerAwahl = new AlertDialog.Builder(this);
			builderLayerAwahl.setTitle(getString(R.string.typLabel)); //$NON-NLS-1$

			typeListView = new ListView(this);
			typeListView.setAdapter(typeAdapter);

			typeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			typeListView.setItemsCanFocus(false);
			typeListView.setBackgroundColor(getResources().getColor(R.color.white));
			typeListView.setCacheColorHint(0);

			
			// Default able to make Checked
			for (int i = 0; i < typeListView.getCount(); i++) {
				typeListView.setItemChecked(i, false);
			}

			// Default: Satellite, alle, eigener Standort
			typeListView.setItemChecked(0, true);
			typeListView.setItemChecked(1, true);
			typeListView.setItemChecked(5, true);

			builderLayerAwahl.setPositiveButton("OK", new LayerSelectListener(this));
			builderLayerAwahl.setNegativeButton("Cancel", new DismissDialogListener(this));

			builderLayerAwahl.setView(typeListView);

			return builderLayerAwahl.create();
		
		} // end case 2
		// Unknown ids produce no dialog.
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.maplayoutmenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("RevierMapActivity", "onDestroy ");
		// ProximityAlert - Start
		
        if (proximityReceiver != null) {
            try {
				unregisterReceiver(proximityReceiver);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "Receiver not registered!");
			}
        }
		// ProximityAlert - Ende
	}

	public boolean onDoubleTap(final MotionEvent ev) {
		Log.d(TAG, "onDoubleTap");
		boolean handled = false;
	
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// Converts the tap's screen pixels to a map GeoPoint.
		GeoPoint p = mapView.getProjection().fromPixels(x, y);
		MarkerItemHandler mih = (MarkerItemHandler) markerItemSource;
		List viewList = mih.getItemViews();
		Iterator it = viewList.iterator();
		while (it.hasNext()) {
			MarkerItemView miv = (MarkerItemView) it.next();
			
			Log.d("%%%%%%%%%%%%%%%%%% onTouchEvent overlayView,:", miv.getMessage().getName()+ "");
			
			// Existing placeholder entries (those with the initial name) get their text prefixed
			// with "-". Those with sequence number 0 or below, which means never saved, are
			// dropped from the list before a new placeholder is added.
			if (miv.getMessage().getName().equals(getString(R.string.init_name_text))) {
				Log.d("++++++++++to delete ???", "");
				miv.getMessage().setMessage("-" + getString(R.string.init_message_text));
			
				if (miv.getMessage().getSequenceNumber() <= 0) {
					messages.remove(miv.getMessage());
				}
				
			}
		}
		// E6 values are divided by 1E6 to give degrees; 47123456 becomes 47.123456.
		Toast.makeText( this, p.getLatitudeE6() / 1E6 + "," + p.getLongitudeE6() / 1E6, Toast.LENGTH_SHORT).show(); //$NON-NLS-1$
		Log.d("RevierMapActivity", "onTouchEvent, location:" + p); //$NON-NLS-1$
		calendar.setTime(new Date());
		Message message = new Message();
		message.setType(revierId);
		message.setMessage(getString(R.string.init_message_text));
		message.setLatitude(p.getLatitudeE6() / 1E6);
		message.setLongitude(p.getLongitudeE6() / 1E6);
		message.setName(getString(R.string.init_name_text));
		message.setDate(currentDateString());
		// Adds the placeholder and refreshes so the marker appears at once.
		messages.add(message);
		markerItemSource.refresh();
		handled = true;

		return handled;
	}

	public boolean onDoubleTapEvent(final MotionEvent e) {
		return false;
	}

	public boolean onDown(final MotionEvent e) {
		return false;
	}

	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
			final float velocityY) {
		return false;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Key 1 zooms out and key 3 zooms in; every key still goes on to the superclass.
		switch (keyCode) {
		// zoomOut
		case KeyEvent.KEYCODE_1:
			mapController.zoomOut();
			break;
		// zoomIn
		case KeyEvent.KEYCODE_3:
			mapController.zoomIn();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onLongPress(final MotionEvent e) {
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);

		boolean handled = false;
		// Returns true only for the ids handled here.
		switch (item.getItemId()) {
		// Ziel zoomen
		case R.id.menu_zoom:
			handled = true;
			showDialog(0);
			break;

		case R.id.menu_search_global:
			handled = true;
			showDialog(1);
			break;

		case R.id.menu_aktualisieren:
			handled = true;
			String type = buildTypeFilter();
			LoadMessagesTask lTask = new LoadMessagesTask(this, this);
			lTask.execute(new String[] { type });
			break;

		case R.id.menu_neuer_eintrag:
			handled = true;
			// The flag must be set before the request so that onLocation sees it when the fix
			// arrives.
			pendingNewEntry = true;
			new LocationFinder(this, this).requestLocation();
			break;

		case R.id.menu_mein_standort:
			handled = true;
			pendingMyLocation = true;
			// Same pattern as above, for the "my location" flow.
			new LocationFinder(this, this).requestLocation();
			break;

		case R.id.menu_layers:
			handled = true;
			showDialog(2);
			break;
			
		case R.id.menu_liste:
			handled = true;
			Intent messageList = new Intent();
			messageList.putExtra("revierId", revierId);
			messageList.putExtra("revierName", revierName);
			messageList.setClass(this, MessagesListActivity.class);
			// The list is sent in full so the list screen can show it; on OK the map reloads.
			messageList.putParcelableArrayListExtra("messages", (ArrayList<? extends Parcelable>) messages);
			
			startActivityForResult(messageList, R.id.menu_liste);
			break;
		
		default:
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(RevierMapActivity.class.getSimpleName(), "onPause "); //$NON-NLS-1$
		// ProximityAlert - Start
        if (proximityReceiver != null) {
            try {
				unregisterReceiver(proximityReceiver);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "Receiver not registered!");
			}
            // Reset so that onResume's re-arming registers the receiver again.
            receiverRegistered = false;
        }
		// ProximityAlert - Ende

	}

	protected void onPrepareDialog(final int id, final Dialog dialog) {
		Log.d(RevierMapActivity.class.getSimpleName(), ">>>onPrepareDialog"); //$NON-NLS-1$
		switch (id) {
		case 1:
			break;
	
		case 2:
			break;
		case 0:
			// Rebuilt on every showing so that the zoom list reflects messages added or removed
			// since the dialog was created.
			zoomItems = new CharSequence[messages.size()];
			for (int i = 0; i < messages.size(); i++) {
				zoomItems[i] = ((Message) messages.get(i)).getName();
			}
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, zoomItems);
			((AlertDialog) dialog).getListView().setAdapter(adapter);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(RevierMapActivity.class.getSimpleName(), "onResume "); //$NON-NLS-1$
		calendar.setTime(new Date());

		// Restores the default selection if it was emptied.
		buildTypeFilter();

		// ProximityAlert - Start
		if (this.proximityAlertsEnabled) {
			// Alerts are armed here each time the activity resumes, because onPause unregistered
			// the receiver.
			for (Message msg : (List<Message>) messages) {
				setProximityAlert(msg);
			}
		}
		// ProximityAlert - Ende
	}

	@Override
	public void onSaveInstanceState(final Bundle state) {
		Log.d(RevierMapActivity.class.getSimpleName(), "onSaveInstanceState"); //$NON-NLS-1$
		// Only a non-empty list is saved; onCreate checks for the same key.
		if ((messages != null) && (messages.size() > 0)) {
			state.putParcelableArrayList("messages", (ArrayList) messages); //$NON-NLS-1$
		} 
		super.onSaveInstanceState(state);
	}

	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
			final float distanceY) {
		return false;
	}

	public void onShowPress(final MotionEvent e) {
	}

	public boolean onSingleTapConfirmed(final MotionEvent e) {
		return false;
	}

	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}


	@Override
	protected void onStart() {
		super.onStart();

		// ProximityAlerts - Start
		Log.d(TAG, "onStart " );
		// Read on each start so that a preference change takes effect on return. The default is
		// off.
		this.proximityAlertsEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(EBoatPreferencesActivity.PREF_PROXIMITY_ALERTS, false);

        if (this.proximityAlertsEnabled) {
            // A new receiver is created on each start when alerts are enabled. If alerts are
            // disabled it stays null, and the unregister calls skip it.
            this.proximityReceiver = new ProximityReciever();

        }
        
		// ProximityAlerts - Ende	
	}

}
