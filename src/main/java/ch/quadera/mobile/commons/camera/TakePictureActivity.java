/*
 * Camera screen that takes one picture and returns it to the activity that started it.
 * CameraPreview in the layout owns the camera; the button's listener starts a capture with this
 * activity as the picture callback. onPictureTaken saves the JPEG to external storage, puts the
 * file name into the result intent as "filePath", and finishes.
 */
package ch.quadera.mobile.commons.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;

import ch.quadera.mobile.HouseBoat.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePictureActivity extends Activity implements
        Camera.PictureCallback {
    private int messageId;

    CameraPreview preview;

    private static String savePicture(byte[] data) {
        // The captured bytes are decoded and then encoded again as JPEG at quality 75.
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The millisecond timestamp makes each name distinct for captures at least a millisecond
        // apart, e.g. "img_1700000000000.jpg".
        String filename = "img_" + System.currentTimeMillis() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(),
                filename);
        // try-with-resources closes the stream on success and on failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
            // Only the bare file name is returned, not the full path; the file sits in the
            // external storage root.
            return filename;
        } catch (FileNotFoundException e) {
            Log.e("TakePictureActivity", "FileNotFoundException:" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("TakePictureActivity", "IOException:" + e.getMessage());
            e.printStackTrace();
        }
        // null signals that writing failed, and that null then goes into the "filePath" extra.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("TakePictureActivity", "onCreate");

        setContentView(R.layout.takepicture);

        // The "msgId" extra defaults to 0 when the caller does not send it.
        messageId = getIntent().getIntExtra("msgId", 0);

        preview = ((CameraPreview) findViewById(R.id.CameraPreview));
        Button takePictureButton = (Button) findViewById(R.id.TakePictureButton);
        takePictureButton.setOnClickListener(new TakePictureClickListener(
                this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A capture cut short by a pause never calls back, so the button is turned on again here.
        findViewById(R.id.TakePictureButton).setEnabled(true);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d("TakePictureActivity", "picture taken");
        // The button was disabled when the capture started and is enabled again now that the
        // picture has arrived.
        findViewById(R.id.TakePictureButton).setEnabled(true);

        Intent i = new Intent();
        String filename = TakePictureActivity.savePicture(data);

        Log.d("TakePictureActivity", "Picture path " + filename);

        i.putExtra("filePath", filename);
        // The result is RESULT_OK even if saving failed; the caller can tell only by a null
        // "filePath".
        setResult(RESULT_OK, i);
        finish();
    }
}
