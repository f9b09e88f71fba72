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
			// Off until the picture arrives, so a second tap starts no capture while one runs.
			v.setEnabled(false);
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
