package ch.quadera.mobile.commons.camera;

import android.view.View;
import android.widget.Toast;

final class TakePictureClickListener implements
		View.OnClickListener {
	private TakePictureActivity activity;

	TakePictureClickListener(
            TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(
			View v) {
		// getCamera is null when opening failed, so the activity shows an error and closes.
		if (activity.preview.getCamera() != null) {
			// Shutter and raw callbacks are null, so only the JPEG data reaches onPictureTaken.
			activity.preview.getCamera().takePicture(
					null,
					null,
					activity);
		} else {
			Toast.makeText(
					activity,
					"Camera Connection Error",
					Toast.LENGTH_LONG)
					.show();
			activity.finish();
		}
	}
}
