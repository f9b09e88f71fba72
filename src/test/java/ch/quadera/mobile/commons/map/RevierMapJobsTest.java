/*
 * Drives the boating-area map, its location editor and its location list through Robolectric. Each
 * map is reached the way a user reaches it, from the first row of the area list. Every test stores
 * locations for the one area created in setUp, then acts through menus, dialogs, taps, keys and
 * simulated GPS fixes. It then checks the marker views on the MapView, the stored rows and files,
 * toasts and registered alerts. Intents and results passed between activities go through a Parcel,
 * and follow and back pair each activity started for a result with its request intent through
 * startedBy, so caller and callee never share objects.
 */
package ch.quadera.mobile.commons.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.activities.EBoatPreferencesActivity;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.revierMap.Message;
import ch.quadera.mobile.commons.revierMap.MessageViewActivity;
import ch.quadera.mobile.commons.revierMap.MessagesListActivity;
import ch.quadera.mobile.commons.revierMap.RevierMapActivity;
import ch.quadera.mobile.commons.revierMap.RevierMapListActivity;
import ch.quadera.mobile.commons.service.DatabaseHandler;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Jobs M1-M10 (map) and E1-E6 (location editor and list), the map opened from the area list. */
@RunWith(RobolectricTestRunner.class)
public class RevierMapJobsTest {

	/**
	 * Marker background colours the tests expect by kind: green for kind 0, red for kind 1, blue
	 * for kind 2, and gray for kind 99, new entries and the own-position marker.
	 */
	private static final int GREEN = 0xFF388E3C, RED = 0xFFD32F2F, BLUE = 0xFF1976D2, GRAY = 0xFF9E9E9E;
	/**
	 * Map background colour while the satellite layer is on, which m1 shows is the default.
	 */
	private static final int SATELLITE = 0xFF3A5F3A;

	private Application app;
	private DatabaseHandler db;
	private int area;
	/**
	 * Filled by follow and read by back, so that each result is delivered together with the intent
	 * that started its callee.
	 */
	private final Map<Activity, Intent> startedBy = new HashMap<Activity, Intent>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = ((CommonApplication) app).getDbAdapter();
		// The returned id becomes the area of every location the helpers store. m1 checks that a
		// location saved under area + 1 does not appear.
		area = (int) db.saveReviere(-1, 0, "Bodensee");
		// AsyncTask work then runs inline on the calling thread instead of on a background
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The granted permissions and provider switches let the map and editor request location
		// updates. With only GPS enabled, fixes arrive through gps().
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	// ---- helpers ----

	private LocationManager locationManager() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	private Message save(Message m) {
		// A failed insert stops the test here instead of surfacing later as a missing marker.
		assertTrue(db.saveMapLocation(m) > 0);
		return m;
	}

	private Message loc(int kind, String name, double lat, double lon) {
		// The date carries a trailing space, which is the same format the editor writes (see e1's
		// "2024-6-14 ").
		return save(new Message(area, kind, name, "Notiz " + name, "2024-5-1 ", System.currentTimeMillis(), lat, lon, null, null));
	}

	private Message stored(String name) {
		// Scans the area's stored rows for an exact name match and returns null when none matches;
		// e2 and e6 rely on that null.
		for (Object o : db.queryMapLocations(area, null)) {
			if (((Message) o).getName().equals(name)) {
				return (Message) o;
			}
		}
		return null;
	}

	/** The area list's only row opens the map. */
	private ActivityController<RevierMapActivity> openMap() {
		RevierMapListActivity list = Robolectric.buildActivity(RevierMapListActivity.class).setup().get();
		ListView areas = list.getListView();
		areas.performItemClick(areas.getAdapter().getView(0, null, areas), 0, 0);
		// The started intent is parcelled before the map is built from it, as a real start hands
		// over copies of its extras.
		Intent started = shadowOf(list).getNextStartedActivity();
		ActivityController<RevierMapActivity> map = Robolectric.buildActivity(RevierMapActivity.class, parcelled(started)).setup();
		// Runs posted main-looper work, such as marker placement, before the test inspects the
		// map.
		idle();
		return map;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls for at most 500 rounds of a 10 ms sleep plus a looper drain, about five seconds in
		// all. The final assert fails the test if the condition is still false.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static MapView map(Activity a) {
		return (MapView) a.findViewById(R.id.mapview);
	}

	private static GeoPoint center(Activity a) {
		// Projects the pixel at the middle of the MapView back to a GeoPoint, which is the current
		// map centre.
		return map(a).getProjection().fromPixels(map(a).getWidth() / 2, map(a).getHeight() / 2);
	}

	private static String e6(double lat, double lon) {
		// The cast truncates to microdegrees, so 47.5 becomes 47500000. Comparing the toString
		// output therefore matches a coordinate to the centre only at that precision.
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)).toString();
	}

	/** Marker names (as shown) with their colour. */
	private static Map<String, Integer> markers(Activity a) {
		// Keying a TreeMap by the shown name makes the result independent of child order, and
		// markers with equal names collapse into one entry. Every child must be a marker view with
		// a messageName TextView and a ColorDrawable background, or the casts fail.
		Map<String, Integer> result = new TreeMap<String, Integer>();
		for (int i = 0; i < map(a).getChildCount(); i++) {
			View v = map(a).getChildAt(i);
			result.put(text(v, R.id.messageName), ((ColorDrawable) v.getBackground()).getColor());
		}
		return result;
	}

	private static View marker(Activity a, String name) {
		for (int i = 0; i < map(a).getChildCount(); i++) {
			if (text(map(a).getChildAt(i), R.id.messageName).equals(name)) {
				return map(a).getChildAt(i);
			}
		}
		// A missing marker fails the test rather than returning null.
		throw new AssertionError("no marker " + name);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches every view in the window, not just the content view.
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Sets the text directly without idling, so no click handlers or posted work run.
	 */
	private static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void menu(Activity a, int id) {
		shadowOf(a).clickMenuItem(id);
		idle();
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void clickItem(int index) {
		// Clicks an entry of the latest AlertDialog's list by position, then drains the looper.
		shadowOf(alert()).clickOnItem(index);
		idle();
	}

	private void gps(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
		// carries current timestamps.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// Delivers the fix to the listeners registered with the shadow LocationManager.
		shadowOf(locationManager()).simulateLocation(location);
		idle();
	}

	private static void doubleTap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Two taps at the same point, 100 ms apart and each held for 50 ms, all dispatched
		// straight to the view.
		for (long d : new long[] { 0, 100 }) {
			v.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d, MotionEvent.ACTION_DOWN, x, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
		idle();
	}

	/** An intent as another activity gets it: its extras parcelled, not shared. */
	private static Intent parcelled(Intent intent) {
		if (intent == null) {
			return null;
		}
		// Writing to a Parcel and reading it back yields a new Intent whose extras are copies.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	/** The activity the caller started for a result, started from that intent. */
	private <T extends Activity> ActivityController<T> follow(Activity caller, Class<T> type) {
		// Takes the next intent the caller started for a result and asserts its target class
		// before building the callee from a parcelled copy.
		Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		ActivityController<T> callee = Robolectric.buildActivity(type, parcelled(started)).setup();
		startedBy.put(callee.get(), started);
		return callee;
	}

	/** The finished callee's result goes back to the caller, which then resumes. */
	private void back(ActivityController<? extends Activity> caller, Activity callee) {
		assertTrue(callee.isFinishing());
		// The order pause, deliver, resume follows the Android sequence in which onActivityResult
		// arrives before onResume. The request intent is the one follow recorded, and the result
		// intent is parcelled as well.
		caller.pause();
		shadowOf(caller.get()).receiveResult(startedBy.get(callee), shadowOf(callee).getResultCode(),
				parcelled(shadowOf(callee).getResultIntent()));
		caller.resume();
		idle();
	}

	/** A tap on the marker opens the location editor. */
	private MessageViewActivity edit(Activity map, String name) {
		marker(map, name).performClick();
		idle();
		return follow(map, MessageViewActivity.class).get();
	}

	private boolean alertSet(Message m) {
		// With FLAG_NO_CREATE, getBroadcast returns only an existing PendingIntent for this action
		// and request code (the location's sequence number), so a non-null result means an alert
		// is registered.
		return PendingIntent.getBroadcast(app, m.getSequenceNumber(), new Intent("ch.quadera.mobile.commons.RevierMap").setPackage(app.getPackageName()),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE) != null;
	}

	private static File picture(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a blank 200x160 JPEG under external storage. The editor can decode a
			// thumbnail from it, and the delete tests can check that the file is gone.
			Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	// ---- map ----

	@Test
	public void m1ShowsTheAreasLocationsOfTheDefaultKindsColouredByKind() {
		loc(0, "Boje", 47.60, 9.40);
		loc(99, "Anker", 47.50, 9.50);
		loc(1, "Schleuse", 47.55, 9.45);
		// Only kinds 0 and 99 of this area are expected on the map, so Schleuse (kind 1) and Fremd
		// (another area) stay hidden.
		save(new Message(area + 1, 0, "Fremd", "anderes Revier", "2024-5-1 ", 0, 47.2, 8.6, null, null));

		RevierMapActivity a = openMap().get();

		// The map title is the area name carried by the list's intent.
		assertEquals("Bodensee", a.getTitle().toString());
		assertEquals(Map.of("Anker", GRAY, "Boje", GREEN), markers(a));
		assertEquals(SATELLITE, ((ColorDrawable) map(a).getBackground()).getColor());
	}

	@Test
	public void m2LayersDialogChoosesTheKindsShownAndSatellite() {
		loc(0, "Boje", 47.60, 9.40);
		loc(1, "Schleuse", 47.55, 9.45);
		loc(2, "Hafen", 47.52, 9.48);
		loc(99, "Anker", 47.50, 9.50);
		RevierMapActivity a = openMap().get();

		menu(a, R.id.menu_layers);
		AlertDialog layers = alert();
		ListView list = (ListView) shadowOf(layers).getView();
		for (int position : new int[] { 0, 1, 2, 3 }) { // Satellite, Location off; Schleuse, Hafen on
			list.performItemClick(null, position, position);
		}
		// The layer choices take effect only on the positive button.
		layers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		// Boje (kind 0) disappears with its layer, while Anker (kind 99) stays shown through the
		// toggles.
		assertEquals(Map.of("Anker", GRAY, "Hafen", BLUE, "Schleuse", RED), markers(a));
		assertFalse(SATELLITE == ((ColorDrawable) map(a).getBackground()).getColor());
	}

	@Test
	public void m3RefreshShowsNewLocationsAndKeysOneAndThreeZoom() {
		loc(0, "Boje", 47.60, 9.40);
		RevierMapActivity a = openMap().get();
		// Steg is saved after the map has loaded, so it appears only after the refresh menu item.
		loc(0, "Steg", 47.50, 9.50);
		assertEquals(new HashSet<String>(Arrays.asList("Boje")), markers(a).keySet());

		menu(a, R.id.menu_aktualisieren);
		assertEquals(new HashSet<String>(Arrays.asList("Boje", "Steg")), markers(a).keySet());

		int zoom = map(a).getZoomLevel();
		// Key 3 zooms in by one level and key 1 zooms back out.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
		assertEquals(zoom + 1, map(a).getZoomLevel());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
		assertEquals(zoom, map(a).getZoomLevel());
	}

	@Test
	public void m4ZoomToANamedLocation() {
		loc(0, "Konstanz", 47.66, 9.17);
		loc(0, "Lindau", 47.55, 9.68);
		RevierMapActivity a = openMap().get();

		menu(a, R.id.menu_zoom);
		ListView names = alert().getListView();
		// The test does not fix the order of names in the dialog, so Lindau's index is looked up.
		int lindau = names.getAdapter().getItem(0).equals("Lindau") ? 0 : 1;
		clickItem(lindau);

		assertEquals(e6(47.55, 9.68), center(a).toString());
		// Choosing a name centres the map on that location at two levels below the maximum zoom.
		assertEquals(map(a).getMaxZoomLevel() - 2, map(a).getZoomLevel());
	}

	/** Robolectric's ShadowGeocoder does not answer the synchronous getFromLocationName(String, int). */
	@Implements(Geocoder.class)
	public static class FedGeocoder {
		/**
		 * The field is static and shared between tests, so each test using the shadow sets it
		 * before searching. A null value makes the lookup throw IOException, as an unavailable
		 * service would.
		 */
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
			if (addresses == null) {
				throw new IOException("service not available");
			}
			return addresses;
		}
	}

	@Test
	@Config(shadows = FedGeocoder.class)
	public void m5FindsAPlaceByAddress() throws Exception {
		RevierMapActivity a = openMap().get();
		Address bregenz = new Address(Locale.GERMAN);
		bregenz.setLatitude(47.505);
		bregenz.setLongitude(9.749);
		FedGeocoder.addresses = List.of(bregenz);

		menu(a, R.id.menu_search_global);
		Dialog search = ShadowDialog.getLatestDialog();
		((TextView) search.findViewById(R.id.searchValue)).setText("Bregenz");
		search.findViewById(R.id.okSearch).performClick();
		// The search shows a progress dialog, which must close once the centre reaches the found
		// address.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		idleUntil(() -> center(a).toString().equals(e6(47.505, 9.749)));
		assertFalse(progress.isShowing());
		// A found address is shown six levels below the maximum zoom, wider than the
		// named-location zoom in m4.
		assertEquals(map(a).getMaxZoomLevel() - 6, map(a).getZoomLevel());
	}

	@Test
	@Config(shadows = FedGeocoder.class)
	public void m5UnavailableSearchServiceClosesTheProgress() throws Exception {
		RevierMapActivity a = openMap().get();
		FedGeocoder.addresses = null;
		menu(a, R.id.menu_search_global);
		// The search is sent with an empty field. The IOException from the shadow must end in the
		// "not available" toast and a closed progress dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.okSearch).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		idleUntil(() -> a.getString(R.string.Location_Search_Service_notAvailable).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
	}

	@Test
	public void m6ShowsMyPosition() {
		RevierMapActivity a = openMap().get();
		assertEquals(1, map(a).getZoomLevel()); // an empty area is not zoomed in on 0,0

		menu(a, R.id.menu_mein_standort);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		gps(47.51, 9.74);

		assertFalse(progress.isShowing());
		// The own-position marker is gray, and its name is the first ten characters of the string
		// followed by "...", like a draft's.
		assertEquals(Map.of(a.getString(R.string.mein_standort).substring(0, 10) + "...", GRAY), markers(a));
		assertEquals(e6(47.51, 9.74), center(a).toString());
	}

	@Test
	public void m7NewEntryAtMyPosition() {
		ActivityController<RevierMapActivity> map = openMap();
		RevierMapActivity a = map.get();

		menu(a, R.id.menu_neuer_eintrag);
		// The new entry waits for a fix, and only after the fix is the editor started with its
		// latitude.
		gps(47.52, 9.71);
		MessageViewActivity e = follow(a, MessageViewActivity.class).get();
		assertEquals("47.52", text(e, R.id.latitudeText));
		type(e, R.id.messageName, "Ankerplatz");
		type(e, R.id.MessageText, "ruhig");
		click(e, R.id.fertigButton);
		back(map, e);

		assertEquals(Map.of("Ankerplatz", GRAY), markers(a));
		Message saved = stored("Ankerplatz");
		assertEquals("ruhig", saved.getMessage());
		// getRevierId returns the kind given as the second constructor argument: 99 for a new
		// entry here, and 2 in e1 after choosing Hafen.
		assertEquals(99, saved.getRevierId());
		assertEquals(47.52, saved.getLatitude(), 1E-9);
	}

	@Test
	public void m8DoubleTapPutsADraftThatCanBeSaved() {
		ActivityController<RevierMapActivity> map = openMap();
		RevierMapActivity a = map.get();
		// The tapped pixel's GeoPoint is taken before the double tap, because the saved
		// coordinates must match it to the microdegree.
		GeoPoint tapped = map(a).getProjection().fromPixels(100, 120);

		doubleTap(map(a), 100, 120);
		String draft = a.getString(R.string.init_name_text).substring(0, 10) + "...";
		// A draft is kind 0 and so green, and it is named by its shortened placeholder.
		assertEquals(Map.of(draft, GREEN), markers(a));

		MessageViewActivity e = edit(a, draft);
		click(e, R.id.messageName); // the placeholders clear on a tap
		click(e, R.id.MessageText);
		assertEquals("", text(e, R.id.messageName));
		assertEquals("", text(e, R.id.MessageText));
		type(e, R.id.messageName, "Untiefe");
		type(e, R.id.MessageText, "flach");
		click(e, R.id.fertigButton);
		back(map, e);

		assertEquals(Map.of("Untiefe", GREEN), markers(a));
		assertEquals(tapped.getLatitudeE6() / 1E6, stored("Untiefe").getLatitude(), 1E-9);
		assertEquals(tapped.getLongitudeE6() / 1E6, stored("Untiefe").getLongitude(), 1E-9);
	}

	@Test
	public void m9TappedMarkerOpensTheEditorAndTheSaveUpdatesTheMarker() {
		loc(0, "Boje", 47.60, 9.40);
		ActivityController<RevierMapActivity> map = openMap();
		RevierMapActivity a = map.get();
		doubleTap(map(a), 10, 10); // the markers are placed anew

		MessageViewActivity e = edit(a, "Boje");
		assertEquals("Boje", text(e, R.id.messageName));
		assertEquals("Notiz Boje", text(e, R.id.MessageText));
		type(e, R.id.messageName, "Boje rot");
		click(e, R.id.fertigButton);
		back(map, e);

		String draft = a.getString(R.string.init_name_text).substring(0, 10) + "...";
		// The draft from the double tap stays on the map, unsaved, beside the renamed marker.
		assertEquals(new HashSet<String>(Arrays.asList("Boje rot", draft)), markers(a).keySet());
		Message saved = stored("Boje rot");
		assertEquals("Notiz Boje", saved.getMessage());
		// The fields left unchanged, the note and the date, survive the save.
		assertEquals("2024-5-1 ", saved.getDate());
		// A single row shows that the edit updated Boje in place and that the draft was never
		// stored.
		assertEquals(1, db.queryMapLocations(area, null).size());
	}

	@Test
	public void m10ProximityAlertPostsANotificationThatOpensTheLocation() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(EBoatPreferencesActivity.PREF_PROXIMITY_ALERTS, true).commit();
		// The "100m" radius, together with the preference set above, makes the map register a
		// proximity alert for this location.
		Message boje = save(new Message(area, 0, "Boje", "Notiz", "2024-5-1 ", 0, 47.6, 9.4, "100m", null));
		// The map is torn down before the alert fires, so the notification must appear without it.
		openMap().pause().stop().destroy();

		PendingIntent alert = PendingIntent.getBroadcast(app, boje.getSequenceNumber(),
				new Intent("ch.quadera.mobile.commons.RevierMap").setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
		assertNotNull(alert);
		assertFalse("the location manager fills in \"entering\"", shadowOf(alert).isImmutable());
		// Sends the saved intent the way the location manager would, with entering set to true.
		shadowOf(alert).getSavedContext().sendBroadcast(shadowOf(alert).getSavedIntent().putExtra("entering", true));
		idle();

		// The notification is expected under id 1000, and its content intent opens the editor on
		// the alerted location.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		MessageViewActivity e = Robolectric.buildActivity(MessageViewActivity.class, open).setup().get();
		assertEquals("Boje", text(e, R.id.messageName));
	}

	@Test
	public void m10OneReceiverForSeveralAlertsAndResumes() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(EBoatPreferencesActivity.PREF_PROXIMITY_ALERTS, true).commit();
		save(new Message(area, 0, "Boje", "Notiz", "2024-5-1 ", 0, 47.6, 9.4, "100m", null));
		save(new Message(area, 0, "Steg", "Notiz", "2024-5-1 ", 0, 47.5, 9.5, "200m", null));
		Intent alert = new Intent("ch.quadera.mobile.commons.RevierMap");
		// Counts the receivers the manifest already declares for the alert action.
		int manifest = shadowOf(app).getReceiversForIntent(alert).size();
		openMap().pause().resume();
		// Two alerting locations, plus a pause and resume, still add only one receiver.
		assertEquals(manifest + 1, shadowOf(app).getReceiversForIntent(alert).size());
	}

	// ---- editor and list ----

	@Test
	public void e1EditorSavesNameNoteDateKindAndRadius() {
		loc(0, "Boje", 47.60, 9.40);
		ActivityController<RevierMapActivity> map = openMap();
		MessageViewActivity e = edit(map.get(), "Boje");

		click(e, R.id.pickTyp);
		// Kind item 2 is Hafen, which the map draws in blue.
		clickItem(2);
		assertEquals("Hafen", text(e, R.id.typText));
		click(e, R.id.pickDate);
		// Date item 0 opens a DatePickerDialog.
		clickItem(0);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 5 is June and the field reads "2024-6-14 "
		// with its trailing space.
		picker.updateDate(2024, 5, 14);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2024-6-14 ", text(e, R.id.messageDate));
		click(e, R.id.pickAlertProximityDistance);
		// Radius item 1 stores "100m".
		clickItem(1);
		type(e, R.id.messageName, "Hafen Ost");
		type(e, R.id.MessageText, "Diesel");
		click(e, R.id.fertigButton);
		back(map, e);

		Message saved = stored("Hafen Ost");
		assertEquals("Diesel", saved.getMessage());
		assertEquals(2, saved.getRevierId());
		assertEquals("2024-6-14 ", saved.getDate());
		assertEquals("100m", saved.getAlertDistanz());
		assertEquals(BLUE, (int) markers(map.get()).get("Hafen Ost"));
	}

	@Test
	public void e2DeleteRemovesLocationMarkerAndPicture() throws Exception {
		File picture = picture("boje.jpg");
		// Boje's picture path is relative to external storage, where picture wrote the file.
		save(new Message(area, 0, "Boje", "Notiz", "2024-5-1 ", 0, 47.6, 9.4, null, "boje.jpg"));
		loc(0, "Steg", 47.5, 9.5);
		ActivityController<RevierMapActivity> map = openMap();

		MessageViewActivity e = edit(map.get(), "Boje");
		click(e, R.id.deleteButton);
		back(map, e);

		assertEquals(new HashSet<String>(Arrays.asList("Steg")), markers(map.get()).keySet());
		assertNull(stored("Boje"));
		// Deleting the location also deletes its picture file.
		assertFalse(picture.exists());
	}

	@Test
	public void e3PictureFromTheCameraIsShownViewedAndRemoved() throws Exception {
		loc(0, "Boje", 47.60, 9.40);
		ActivityController<RevierMapActivity> map = openMap();
		MessageViewActivity e = edit(map.get(), "Boje");

		click(e, R.id.iconCamera);
		clickItem(0); // take a picture: the storage is full
		// The warning comes as an alert whose title starts with the SD_Card_Fast_Voll text.
		assertTrue(shadowOf(alert()).getTitle().toString().startsWith(e.getString(R.string.SD_Card_Fast_Voll)));
		// Once StatFs stats are registered, the storage has room and the same choice starts
		// TakePictureActivity.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10000, 10000);
		click(e, R.id.iconCamera);
		clickItem(0);
		Intent camera = shadowOf(e).getNextStartedActivityForResult().intent;
		assertEquals("ch.quadera.mobile.commons.camera.TakePictureActivity", camera.getComponent().getClassName());
		File picture = picture("foto.jpg");
		// The camera result carries the file name, relative to external storage, in the filePath
		// extra.
		shadowOf(e).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("filePath", "foto.jpg"));

		assertEquals("foto.jpg", text(e, R.id.imageUriEncodedPath));
		ImageView thumbnail = (ImageView) e.findViewById(R.id.messageImage);
		// The 200-pixel-wide picture is shown as a thumbnail 70 pixels wide.
		assertEquals(70, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		thumbnail.performClick();
		// Tapping the thumbnail starts a viewer with the file name in the filename extra.
		assertEquals("foto.jpg", shadowOf(e).getNextStartedActivity().getStringExtra("filename"));

		click(e, R.id.iconCamera);
		clickItem(2); // remove the picture
		// Removing the picture deletes the file immediately and clears the path, which is stored
		// as null after the save.
		assertFalse(picture.exists());
		assertEquals("", text(e, R.id.imageUriEncodedPath));
		click(e, R.id.fertigButton);
		back(map, e);
		assertNull(stored("Boje").getImageUriEncodedPath());
	}

	@Test
	public void e4EditorReReadsTheGpsPosition() {
		loc(0, "Boje", 47.60, 9.40);
		ActivityController<RevierMapActivity> map = openMap();
		MessageViewActivity e = edit(map.get(), "Boje");

		click(e, R.id.meinStandortButton);
		// Item 0 of the position dialog waits for a GPS fix and fills the coordinate fields from
		// it.
		clickItem(0);
		gps(47.513, 9.747);
		assertEquals("47.513", text(e, R.id.latitudeText));
		assertEquals("9.747", text(e, R.id.longitudeText));
		click(e, R.id.fertigButton);
		back(map, e);

		assertEquals(47.513, stored("Boje").getLatitude(), 1E-9);
		// Back on the map, the view centres on the moved location.
		assertEquals(e6(47.513, 9.747), center(map.get()).toString());
	}

	@Test
	public void e5LocationListShowsTimeAgoAndItsEditsReachListAndMap() {
		// The location is 65 minutes old, so the list header should read "1h 5m".
		Message boje = save(new Message(area, 0, "Boje", "Notiz", "2024-5-1 ",
				System.currentTimeMillis() - 65 * 60 * 1000, 47.6, 9.4, null, null));
		loc(0, "Steg", 47.5, 9.5);
		ActivityController<RevierMapActivity> map = openMap();
		menu(map.get(), R.id.menu_liste);
		ActivityController<MessagesListActivity> list = follow(map.get(), MessagesListActivity.class);
		ListView rows = list.get().getListView();
		assertEquals(2, rows.getCount());
		// The test does not fix the row order, so Boje's row is looked up.
		int row = ((Message) rows.getItemAtPosition(0)).getName().equals("Boje") ? 0 : 1;
		String header = text(rows.getAdapter().getView(row, null, rows), R.id.row_message_header);
		// The header is the name, then the sequence number in parentheses, then the age.
		assertTrue(header, header.startsWith("Boje(" + boje.getSequenceNumber() + ")- 1h 5m"));

		rows.performItemClick(null, row, row);
		MessageViewActivity e = follow(list.get(), MessageViewActivity.class).get();
		type(e, R.id.messageName, "Boje neu");
		click(e, R.id.fertigButton);
		// The list receives the editor's result and shows the new name in the same row.
		back(list, e);
		assertEquals("Boje neu", ((Message) list.get().getListView().getItemAtPosition(row)).getName());

		list.get().onBackPressed();
		// Pressing back finishes the list, and its result makes the map show the renamed marker.
		back(map, list.get());
		assertEquals(new HashSet<String>(Arrays.asList("Boje neu", "Steg")), markers(map.get()).keySet());
	}

	@Test
	public void e6ListSearchAndDeleteAllListed() throws Exception {
		File picture = picture("steg.jpg");
		loc(0, "Boje", 47.6, 9.4);
		save(new Message(area, 0, "Steg", "Notiz", "2024-5-1 ", 0, 47.5, 9.5, null, "steg.jpg"));
		loc(0, "Steg Ost", 47.5, 9.6);
		ActivityController<RevierMapActivity> map = openMap();
		menu(map.get(), R.id.menu_liste);
		MessagesListActivity l = follow(map.get(), MessagesListActivity.class).get();

		menu(l, R.id.menu_search);
		Dialog search = ShadowDialog.getLatestDialog();
		((TextView) search.findViewById(R.id.searchValue)).setText("Steg");
		search.findViewById(R.id.okSearch).performClick();
		// The search matches part of the name, so Steg and Steg Ost are listed. The list is polled
		// until the result arrives.
		idleUntil(() -> l.getListView().getCount() == 2);
		assertEquals(l.getString(R.string.suchErgebnissToast), ShadowToast.getTextOfLatestToast());

		menu(l, R.id.menu_alle_entfernen);
		// Confirming deletes every listed location, together with Steg's picture, and finishes the
		// list with RESULT_OK. Boje was not listed, so it stays.
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(l::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
		assertEquals(1, db.queryMapLocations(area, null).size());
		assertFalse(picture.exists());
		back(map, l);
		assertEquals(new HashSet<String>(Arrays.asList("Boje")), markers(map.get()).keySet());
	}

	// ---- rules ----

	@Test
	public void editorRefusesPlaceholderOrTakenNameMissingNoteAndMissingCoordinates() {
		loc(0, "Boje", 47.6, 9.4);
		// A draft with the placeholder name and note and no coordinates, opened directly in the
		// editor.
		Message draft = new Message(area, 0, app.getString(R.string.init_name_text),
				app.getString(R.string.init_message_text), "2024-5-1 ", 0, null, null, null, null);
		MessageViewActivity e = Robolectric.buildActivity(MessageViewActivity.class,
				new Intent(app, MessageViewActivity.class).putExtra("message", draft)).setup().get();

		// Each step types the given name and note (null keeps the field as it is) and expects the
		// save to stop with the named toast. The steps must run in this order, since each one
		// fixes the previous refusal. "boje" against the stored "Boje" shows that the taken-name
		// check ignores case.
		String[][] steps = { { null, null, "Location_Name_eingeben" }, { "boje", null, "Location_Name_vorhanden" },
				{ "Untiefe", null, "Notiz_eingeben" }, { null, "flach", "Latitude_Longitude_notValid" } };
		for (String[] step : steps) {
			if (step[0] != null) {
				type(e, R.id.messageName, step[0]);
			}
			if (step[1] != null) {
				type(e, R.id.MessageText, step[1]);
			}
			click(e, R.id.fertigButton);
			int message = e.getResources().getIdentifier(step[2], "string", e.getPackageName());
			assertEquals(e.getString(message), ShadowToast.getTextOfLatestToast());
			// Every refused save leaves the editor open and Boje as the only stored row.
			assertFalse(e.isFinishing());
			assertEquals(1, db.queryMapLocations(area, null).size());
		}
		// A GPS fix supplies the missing coordinates, after which the same save stores the
		// location and closes the editor.
		gps(47.5, 9.6);
		click(e, R.id.fertigButton);
		assertTrue(e.isFinishing());
		assertEquals("flach", stored("Untiefe").getMessage());
	}

	@Test
	public void proximityAlertOnlyWithThePreferenceOnAndARadiusChosenInTheEditor() {
		loc(0, "Boje", 47.60, 9.40);
		loc(0, "Steg", 47.50, 9.50);
		ActivityController<RevierMapActivity> map = openMap();
		for (String name : new String[] { "Boje", "Steg" }) {
			MessageViewActivity e = edit(map.get(), name);
			click(e, R.id.pickAlertProximityDistance);
			clickItem(name.equals("Boje") ? 1 : 3); // 100 m; off
			click(e, R.id.fertigButton);
			back(map, e);
		}
		// With the preference off, even a 100 m radius registers no alert.
		assertFalse(alertSet(stored("Boje"))); // preference off
		// Choosing off stores the default distance string.
		assertEquals(app.getString(R.string.alertProximityDistanceDefault), stored("Steg").getAlertDistanz());

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(EBoatPreferencesActivity.PREF_PROXIMITY_ALERTS, true).commit();
		// Reopening the map with the preference on registers an alert for Boje only, since Steg
		// was set to off.
		openMap();
		assertTrue(alertSet(stored("Boje")));
		assertFalse(alertSet(stored("Steg")));
	}
}
