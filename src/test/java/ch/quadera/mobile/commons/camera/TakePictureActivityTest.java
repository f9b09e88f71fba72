/*
 * Checks the camera screen and the full-size picture viewer. When the preview surface has been
 * created, pressing the take-picture button writes a .jpg under external storage and returns its
 * name in the "filePath" extra with RESULT_OK. When no surface was created, the same press shows a
 * connection error toast and the activity finishes with RESULT_CANCELED. The viewer test writes a
 * real 40x30 JPEG and opens it through the "filename" extra.
 */
package ch.quadera.mobile.commons.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.util.ViewImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Camera screen (Robolectric's camera shadow is the camera) and the full-size picture viewer. The
 * shadow hands over empty picture bytes, which legacy graphics decodes into a stand-in bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TakePictureActivityTest {

    @Test
    public void pictureIsSavedAndItsNameReturned() {
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        // Calling surfaceCreated on every registered callback reports the preview surface as
        // ready. Without this step the button takes the error path checked in the next test.
        SurfaceHolder holder = shadowOf((SurfaceView) activity.preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) activity.preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        activity.findViewById(R.id.TakePictureButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String name = shadowOf(activity).getResultIntent().getStringExtra("filePath");
        // The returned name is passed as the assertion message, so a failure shows what came back.
        assertTrue(name, name.endsWith(".jpg"));
        // The name is resolved against external storage, so it is relative to that directory; a
        // non-zero length shows bytes were written there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), name).length() > 0);
    }

    @Test
    public void withoutCameraItFinishesCancelled() {
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        // No surface callback has been fired, so this press leads to the error toast and a
        // cancelled finish.
        activity.findViewById(R.id.TakePictureButton).performClick();
        assertEquals("Camera Connection Error", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void viewerShowsTheNamedPicture() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "img_1.jpg");
        // The external storage directory may not exist yet in the test sandbox, so it is created
        // before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A width of 40 lets the check below tell the decoded picture apart from any default
            // bitmap.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, out);
        }
        Intent intent = new Intent().putExtra("filename", "img_1.jpg");
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        // The viewer's image view is read as the first child of the content frame.
        ImageView image = (ImageView) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotNull(shown);
        assertEquals(40, shown.getWidth());
        // The viewer uses the passed file name as its title.
        assertEquals("img_1.jpg", viewer.getTitle());
    }
}
