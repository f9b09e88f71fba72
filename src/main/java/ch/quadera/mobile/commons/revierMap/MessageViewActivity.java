/*
 * Shows and edits one Message taken from the launching intent's "message" extra: name, note, type,
 * date, coordinates, a picture and an alert distance. onCreate fills the views from that message
 * and attaches listener objects, each given this activity. Those listeners and the numbered
 * dialogs from onCreateDialog call back into requestLocation, showDate, takePicture,
 * loadImageThumbnail and validateInput. Location results arrive later in onLocation, and pictures
 * return through onActivityResult with request code 43 (camera) or 44 (gallery). All of these read
 * and write the shared message field, so onCreate must set it before anything else runs.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.camera.TakePictureActivity;
import ch.quadera.mobile.commons.util.StorageInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MessageViewActivity extends Activity implements LocationCallback {

	/**
	 * Prints at most eight fraction digits and drops trailing zeros. For example, 47.123456789
	 * becomes "47.12345679" and 8.5 stays "8.5".
	 */
	private static final NumberFormat coordinateFormat = new DecimalFormat(
			"##.########");

	String nameValue;
	TextView nameText;
	String messageTextValue;
	TextView messageTextView;

	/**
	 * Parallel to typeLabels and loaded with it in onCreate, so index i pairs a numeric type value
	 * with its label.
	 */
	String[] typeValues;
	TextView typeIdText;
	TextView typeNameText;

	/**
	 * Date parts parsed from the message date in onCreate and passed to showDate.
	 */
	int day;
	int month;
	int year;

	private TextView dateText;

	private ImageView pickDateButton;
	private ImageView pickTypeButton;

	private String[] typeLabels;
	private TextView latitudeView;
	private TextView longitudeView;
	Message message = null;
	private ImageView imageView;
	/**
	 * Created during field initialisation, before onCreate runs, so the listener holds the
	 * activity but no views yet.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(
			this);

	private TextView imagePathView;
	private ImageView pickAlertDistanceButton;

	TextView alertDistanceView;

	/**
	 * Scans every entry and returns the label of the last value equal to type, or "" when none
	 * matches. With values {"1","2"} and labels {"A","B"}, type 2 gives "B". A value that is not
	 * an integer throws NumberFormatException.
	 */
	String getTypeLabel(int type) {
		String msgLabel = "";
		for (int i = 0; i < typeValues.length; i++) {
			if (Integer.valueOf(typeValues[i]).intValue() == type) {
				msgLabel = typeLabels[i];
			}
		}
		return msgLabel;
	}

	/**
	 * Requests the current location; the result arrives in onLocation.
	 */
	final void requestLocation() {
		// The activity is passed twice, once as the context and once as the LocationCallback that
		// receives onLocation.
		LocationFinder finder = new LocationFinder(this, this);
		finder.requestLocation();
	}

	/**
	 * Show Date selected by user
	 */
	final void showDate(int day, int month, int year) {
		// No zero padding and a trailing space: day 5, month 3, year 99 show as "99-3-5 ".
		this.dateText.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day).append(" "));
	}

	/**
	 * Try to retrieve and show an Image Thumbnail
	 */
	final void loadImageThumbnail() {
		// Shows the stored value unchanged, even when it is empty or null; the thumbnail below is
		// only attempted for a non-empty path.
		imagePathView.setText(message.getAlertDistance());
		if (message.getAlertDistance() != null
				&& !message.getAlertDistance().equals("")) {
			// Here is the image:
			try {
				// relative paths are resolved against the external storage
				File imgFile = message.getAlertDistance().contains(File.separator)
						? new File(message.getAlertDistance())
						: new File(Environment.getExternalStorageDirectory(),
								message.getAlertDistance());
				// The decoder rounds inSampleSize down to a power of two, so 5 acts as 4: a
				// 2000x1500 image decodes to about 500x375.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 5;
				options.outMimeType = "image/jpeg";
				Bitmap b = BitmapFactory.decodeFile(imgFile.getPath(), options);
				// Forces a fixed 70x70 size, ignoring the aspect ratio. If decodeFile returned
				// null for a missing or unreadable file, this call throws and the catch clears the
				// image.
				b = Bitmap.createScaledBitmap(b, 70, 70, true);
				imageView.setImageBitmap(b);
			} catch (Exception ex) {
				Log.e(MessageViewActivity.class.getSimpleName(),
						"File:" + message.getAlertDistance()
								+ ",setImageThumbNail:" + ex);
				imageView.setImageBitmap(null);
				ex.printStackTrace();
			}
		} else {
			imageView.setImageBitmap(null);
		}
	}

	/**
	 * Checks the entered name, note and location; on success the alert
	 * distance is stored in the message.
	 */
	boolean validateInput() {
		// Checks run in this order: name, name uniqueness, note, coordinates. The first failure
		// shows a toast and returns false. nameValue and messageTextValue are updated as a side
		// effect even when validation fails.
		CharSequence nameChars = nameText.getText();
		nameValue = nameChars != null ? nameChars.toString() : null;
		if (nameValue == null || nameValue.length() == 0
				|| getString(R.string.init_name_text).equals(nameValue)) {
			Toast.makeText(this, getString(R.string.Location_Name_eingeben),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// a new message must not reuse an existing name
		if (nameValue != null
				&& nameValue.length() > 0
				&& message.getSequenceNumber() <= 0
				&& ((CommonApplication) getApplication()).getDbAdapter()
						.hasMapLocation(message.getRevierKey(), nameValue)) {
			Toast.makeText(this, getString(R.string.Location_Name_vorhanden),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		CharSequence textChars = messageTextView.getText();
		messageTextValue = textChars != null ? textChars.toString() : null;
		// Rejects both the plain placeholder note and the "-"-prefixed form that onCreate displays
		// for it.
		if (messageTextValue == null
				|| messageTextValue.length() == 0
				|| getString(R.string.init_message_text).equals(messageTextValue)
				|| messageTextValue.equals("-"
						+ getString(R.string.init_message_text))) {
			Toast.makeText(this, getString(R.string.Notiz_eingeben),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Coordinates can still be null here if the location request started in onCreate has not
		// answered yet.
		if (message.getLatitude() == null || message.getLongitude() == null) {
			Toast.makeText(this,
					getString(R.string.Latitude_Longitude_notValid),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// The alert distance text is copied into the message only after every check has passed.
		message.setProximityDistance(alertDistanceView.getText().toString());
		return true;
	}

	/**
	 * Opens the camera unless the storage is almost full.
	 */
	void takePicture() {
		// Dialog 3 reports the free space in MB. Request code 43 must match the camera branch of
		// onActivityResult.
		if (StorageInfo.getAvailableBytes() < StorageInfo.MIN_AVAILABLE_BYTES) {
			showDialog(3);
		} else {
			Intent intent = new Intent();
			intent.putExtra("msgId", 0);
			intent.setClass(this, TakePictureActivity.class);
			startActivityForResult(intent, 43);
		}
	}

	/**
	 * Needed for onLocation callbacks!
	 */
	@Override
	public final void onLocation(Location loc) {
		// Expects a non-null location, since loc is dereferenced directly. This may arrive after
		// onCreate has already filled the coordinate views, so it overwrites them here.
		Log.d("setInfoLocation started, location:", "" + loc);
		this.message.setLatitude(loc.getLatitude());
		this.message.setLongitude(loc.getLongitude());

		latitudeView = (TextView) findViewById(R.id.latitudeText);
		if (message.getLatitude() != null) {
			latitudeView.setText(coordinateFormat.format(message.getLatitude()));
		} else {
			latitudeView.setText("");
		}

		longitudeView = (TextView) findViewById(R.id.longitudeText);
		if (message.getLongitude() != null) {
			longitudeView
					.setText(coordinateFormat.format(message.getLongitude()));
		} else {
			longitudeView.setText("");
		}
	}

	/**
	 * Handles pictures returned by the camera or the gallery.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// picture taken with the camera
		if (resultCode == RESULT_OK && requestCode == 43) {
			// The camera activity returns its file path in "filePath". It is stored with
			// setAlertDistance, which is where loadImageThumbnail reads the path from. A null path
			// leaves the previous picture in place.
			String fileName = data.getStringExtra("filePath");
			if (fileName != null) {
				message.setAlertDistance(fileName);
				loadImageThumbnail();
			}
		}

		// pic comes from gallery
		if (resultCode == RESULT_OK && requestCode == 44) {
			// Obtain path URI
			Uri currImageURI = data.getData();

			Log.d(MessageViewActivity.class.getSimpleName(), "currImageURI:"
					+ currImageURI);
			try {
				// "_data" is the MediaStore file-path column; managedQuery ties the cursor to this
				// activity's lifecycle. If the cursor is empty, getString throws, and the catch
				// turns this into a toast.
				String[] projection = { "_data" };
				Log.d(MessageViewActivity.class.getSimpleName(),
						"getRealPathFromURI, columns to return MediaStore.Images.Media.DATA,length:"
								+ projection.length);
				Cursor cursor = managedQuery(currImageURI, projection, null,
						null, null);
				int columnIndex = cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();
				String galleryPath = cursor.getString(columnIndex);
				Log.d(MessageViewActivity.class.getSimpleName(),
						"galleryPath:" + galleryPath);
				Log.d(MessageViewActivity.class.getSimpleName(),
						"Not useful oiFilePath:" + currImageURI.getPath());
				message.setAlertDistance(galleryPath);
				loadImageThumbnail();
			} catch (Exception ex) {
				String msg = "Gallery Picture: " + ex;
				Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
				Log.e(MessageViewActivity.class.getSimpleName(), "" + msg);
			}
		}
	}

	/**
	 * Create activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(MessageViewActivity.class.getSimpleName(), "onCreate");
		setContentView(R.layout.message);

		Intent intent = getIntent();
		this.message = intent.getParcelableExtra("message");
		// A missing "message" extra makes message null, and this line then throws.
		setTitle(message.getName());

		typeLabels = getResources().getStringArray(R.array.listArrayRevierTypOffline);
		typeValues = getResources().getStringArray(
				R.array.listValuesRevierTypOffline);

		typeIdText = (TextView) findViewById(R.id.typ);
		typeNameText = (TextView) findViewById(R.id.typText);
		typeIdText.setText("" + message.getRevierId());
		typeNameText.setText(getTypeLabel(message.getRevierId()));

		pickTypeButton = (ImageView) findViewById(R.id.pickTyp);
		pickTypeButton.setOnClickListener(new ShowTypeDialogListener(this));

		imageView = (ImageView) findViewById(R.id.messageImage);
		alertDistanceView = (TextView) findViewById(R.id.alertProximityDistance);
		pickAlertDistanceButton = (ImageView) findViewById(R.id.pickAlertProximityDistance);
		pickAlertDistanceButton
				.setOnClickListener(new ShowAlertDistanceDialogListener(this));

		imagePathView = (TextView) findViewById(R.id.imageUriEncodedPath);

		if (message.getAlertDistance() != null) {
			message.getAlertDistance().equals("");
		}

		nameText = (TextView) findViewById(R.id.messageName);
		nameText.setText(message.getName());
		nameText.setOnClickListener( new ClearInitTextListener(this));

		messageTextView = (TextView) findViewById(R.id.MessageText);
		// The placeholder note is shown with a leading "-", which validateInput also treats as
		// empty.
		if(message.getMessage().equals(getString(R.string.init_message_text))) {
		  messageTextView.setText("-" + message.getMessage());
		} else {
		  messageTextView.setText(message.getMessage());
                }
		
		messageTextView.setOnClickListener( new ClearInitTextDashListener(this));
		
		dateText = (TextView) findViewById(R.id.messageDate);
		// The date must split on "-" into at least three integer parts. For example, "99-03-05"
		// gives year 99, month 3, day 5. Anything else throws and stops onCreate.
		String[] dates = message.getDate().split("-");
		this.year = Integer.valueOf(dates[0].trim());
		this.month = Integer.valueOf(dates[1].trim());
		this.day = Integer.valueOf(dates[2].trim());
		this.showDate(day, month, year);
		pickDateButton = (ImageView) findViewById(R.id.pickDate);
		pickDateButton.setOnClickListener(new ShowDateMenuListener(this));

		// A location is requested only when a coordinate is missing. Its answer may come after the
		// views below are filled and will replace them.
		if (message.getLatitude() == null || message.getLongitude() == null) {
			this.requestLocation();
		}
		latitudeView = (TextView) findViewById(R.id.latitudeText);
		if (message.getLatitude() != null) {
			latitudeView.setText(coordinateFormat.format(message.getLatitude()));
		} else {
			latitudeView.setText("");
		}

		longitudeView = (TextView) findViewById(R.id.longitudeText);
		if (message.getLongitude() != null) {
			longitudeView
					.setText(coordinateFormat.format(message.getLongitude()));
		} else {
			longitudeView.setText("");
		}

		// The alert distance view is filled from getImageUri, falling back to the default string
		// when that is null.
		if (message.getImageUri() == null) {
			alertDistanceView
					.setText(getString(R.string.alertProximityDistanceDefault));
		} else {
			alertDistanceView.setText(message.getImageUri());
		}

		// Buttons
		Button doneButton = (Button) findViewById(R.id.fertigButton);
		doneButton.setOnClickListener(new MessageSaveListener(this));

		// Buttons
		Button deleteButton = (Button) findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new MessageDeleteListener(this));

		// Button to cancel
		Button cancelButton = (Button) findViewById(R.id.abbrechenButton);
		cancelButton.setOnClickListener(new MessageCancelListener(this));

		ImageView myLocationButton = (ImageView) findViewById(R.id.meinStandortButton);
		myLocationButton
				.setOnClickListener(new ShowLocationDialogListener(this));

		ImageView pictureButton = (ImageView) findViewById(R.id.iconCamera);
		pictureButton.setOnClickListener(new ShowImageMenuListener(this));

		// Try to show the Thumbnail
		loadImageThumbnail();
		ViewImageClickListener imageAction = new ViewImageClickListener(this);
		imageView.setOnClickListener(imageAction);
	}

	/**
	 * Create a dialog
	 */
	@Override

	protected Dialog onCreateDialog(int id) {
		// Ids 0, 2, 3, 4, 5, 6 and 7 build dialogs; any other id returns null. Android creates
		// each id's dialog once and reuses it, so the MB figure in dialog 3's title stays at its
		// value from first creation.
		Dialog dialog = null;
		switch (id) {
		case 0:
			CharSequence[] modi = { getString(R.string.aendern),
					getString(R.string.abbrechen) };
			AlertDialog.Builder modiBuilder = new AlertDialog.Builder(this);
			modiBuilder.setTitle("Datum");
			modiBuilder.setItems(modi, new DatePickerListener(this));
			dialog = modiBuilder.create();
			break;
		case 7:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.typLabel));
			// Item positions follow typeLabels, so a chosen index also indexes typeValues.
			builder.setItems(typeLabels, new TypeSelectListener(this));
			dialog = builder.create();
			break;
		case 4:
			CharSequence[] items1 = {
					getString(R.string.ermitteln_aktuell_Standort),
					getString(R.string.GPS_Standort_behalten) };
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("GPS Location");
			builder1.setItems(items1, new LocationChoiceListener(this));
			dialog = builder1.create();
			break;
		case 2:
			// Four items at positions 0 to 3: three distances, then the "off" choice.
			CharSequence[] items2 = {
					getString(R.string.Alert_Distanz) + " 10m",
					getString(R.string.Alert_Distanz) + " 100m",
					getString(R.string.Alert_Distanz) + " 1000m",
					getString(R.string.Alert_Aus) };
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(getString(R.string.Alert_bei_Distanz));
			builder2.setItems(items2, new RadiusSelectListener(this));
			dialog = builder2.create();
			break;
		case 3:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setTitle(getString(R.string.SD_Card_Fast_Voll)
					+ StorageInfo.getAvailableBytes() / (1024 * 1024) + " MB ");
			builder3.setPositiveButton("OK", new CancelMenuListener(this));
			dialog = builder3.create();
			break;
		case 6:
			CharSequence[] items5 = {
					getString(R.string.Bild_aufnehemen),
					getString(R.string.Bild_aus_Gallery) };
			AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
			builder5.setTitle(getString(R.string.Message_bild));
			builder5.setItems(items5, new PickPictureListener(this));
			dialog = builder5.create();
			break;
		case 5:
			CharSequence[] items4 = { getString(R.string.Bild_aendern),
					getString(R.string.Bild_behalten),
					getString(R.string.Bild_entfernen) };
			AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
			builder4.setTitle(getString(R.string.CheckList_bild));
			builder4.setItems(items4, new PictureOptionsListener(
					this));
			dialog = builder4.create();
			break;
		} // switch

		return dialog;
	}

	/**
	 * Destroy Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(MessageViewActivity.class.getSimpleName(), "onDestroy");
	}

	/**
	 * Pause activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(MessageViewActivity.class.getSimpleName(), "onPause");
	}

	/**
	 * On resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(MessageViewActivity.class.getSimpleName(), "onResume");
	}

	/**
	 * Start
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(MessageViewActivity.class.getSimpleName(), "onStart");
	}

	@Override
	public boolean onTouchEvent(MotionEvent motion) {
		// Any touch that no view consumes finishes the activity without running validateInput,
		// then passes the event on.
		super.finish();
		return super.onTouchEvent(motion);
	}

}
