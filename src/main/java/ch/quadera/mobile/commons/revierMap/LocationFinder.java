/*
 * Obtains one location fix. requestLocation registers this listener with every enabled provider
 * and shows a cancelable progress dialog. The first onLocationChanged dismisses that dialog, hands
 * the fix to the callback and unregisters from all providers. Without a location manager, or
 * without any enabled provider, an alert is shown instead; in the second case its OK button runs
 * LocationSettingsListener.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;

import java.util.List;

/**
 * Helper class for location retrieval
 */
public final class LocationFinder implements LocationListener
{
	private LocationManager locationManager;

	private LocationCallback callback;
	Activity activity;
	private ProgressDialog progressDialog;

	public LocationFinder(final Activity activity,
			final LocationCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Shows an indeterminate dialog titled with message and returns it for the caller to dismiss.
	 * It can be cancelled only when a cancelListener is given, either by back or by a Cancel
	 * button routed through CancelListenerAdapter.
	 */
	public static ProgressDialog showProgressDialog(final String message,
			final DialogInterface.OnCancelListener cancelListener, final Activity activity)
	{
		final ProgressDialog progDialog = new ProgressDialog(activity);
		progDialog.setIndeterminate(true);
		progDialog.setTitle(message);
		if (cancelListener != null)
		{
			progDialog.setOnCancelListener(cancelListener);
			progDialog.setCancelable(true);
			progDialog.setButton("Cancel",
					new CancelListenerAdapter(cancelListener));
		}
		progDialog.show();

		return progDialog;
	}

	/**
	 * With a clickListener the positive button reads ok and calls it; without one it reads close
	 * and only closes the dialog.
	 */
	private static void showAlertDialog(final String message,
			final DialogInterface.OnClickListener clickListener, final Activity activity)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage(message);
		if (clickListener != null)
		{
			builder.setPositiveButton(activity.getString(R.string.ok),
					clickListener);
		}
		else
		{
			builder.setPositiveButton(activity.getString(R.string.close), null);
		}
		builder.show();
	}

	/**
	 * Registers for location updates with all enabled providers.
	 */
	public final void requestLocation()
	{
		// stopLocationUpdates uses the manager stored here, so requestLocation must run first.
		locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null)
		{
			Log.e("LocationUtils", "LOCATION,No Location Manager");
			showAlertDialog(activity
					.getString(R.string.Location_not_supported_on_this_device),
					null, activity);
			return;
		}

		final List<String> providers = locationManager.getAllProviders();
		boolean anyEnabled = false;
		Log.i("LocationUtils", "LOCATION, Location is NULL");
		for (final String provider : providers)
		{
			if (locationManager.isProviderEnabled(provider))
			{
				Log.d("LocationUtils", "Adding listener to Provider: "
						+ provider);
				anyEnabled = true;
				// Zero minimum time and distance ask for updates as often as possible; with
				// several providers, the first fix from any of them ends the request.
				locationManager.requestLocationUpdates(provider, 0, 0f,
						this);
			}
			else
			{
				Log.d("LocationUtils", "Provider not enabled: " + provider);
			}
		}
		if (!anyEnabled)
		{
			showAlertDialog(
					activity.getString(R.string.No_location_provider_is_enabled),
					new LocationSettingsListener(this), activity);
		}
		else
		{
			// progressDialog is set only when a listener was registered; onLocationChanged checks
			// it for null.
			progressDialog = showProgressDialog(
					activity.getString(R.string.Retrieving_your_location),
					new DialogCancelListener(this), activity);
		}
	}

	final void stopLocationUpdates()
	{
		locationManager.removeUpdates(this);
	}

	@Override
	public final void onLocationChanged(final Location location)
	{
		// dismiss the progress dialog
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		// send the new location to the callback
		callback.onLocation(location);
		// stop listening for further updates
		stopLocationUpdates();
	}

	/**
	 * Provider state changes are ignored; the pending request simply waits for a fix.
	 */
	@Override
	public final void onProviderDisabled(final String provider)
	{
	}

	@Override
	public final void onProviderEnabled(final String provider)
	{
	}

	@Override
	public final void onStatusChanged(final String provider, final int status,
			final Bundle extras)
	{
	}

}
