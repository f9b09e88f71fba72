/*
 * Surface view that shows the camera's live preview. The surface callbacks drive the camera's
 * life: surfaceCreated opens the camera and attaches the surface, surfaceChanged starts the
 * preview, and surfaceDestroyed stops and releases it. getCamera returns null whenever opening
 * failed or the surface is gone, and TakePictureClickListener checks for that before capturing.
 */
package ch.quadera.mobile.commons.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements
        SurfaceHolder.Callback {
    private Context context;
    private Camera camera;
    private SurfaceHolder holder;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are needed for camera preview on older platform versions; newer
        // ones set this themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    protected final Camera getCamera() {
        return camera;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // camera is null here if opening failed in surfaceCreated, and then no preview is started.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                Log.e("CameraPreview", "Exception in surfaceCreated:" + e);
                Toast.makeText(context, "Exception in setPreviewDisplay surfaceChanged:" + e, Toast.LENGTH_LONG)
                        .show();
            }
            camera.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera. The next call then
            // throws a NullPointerException, which the general catch below handles.
            this.camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (IOException exception) {
            Log.e("CameraPreview", "Exception in surfaceCreated:" + exception);
            Toast.makeText(context, "Exception in surfaceCreated:" + exception, Toast.LENGTH_LONG)
                    .show();
            // Releasing on failure keeps a half-set-up camera from staying locked for other apps.
            if (camera != null)
                camera.release();
            camera = null;
        } catch (Exception exception) {
            Log.e("CameraPreview", "Exception in surfaceCreated:" + exception);
            Toast.makeText(context, "Exception in surfaceCreated:" + exception, Toast.LENGTH_LONG)
                    .show();
            if (camera != null)
                camera.release();
            camera = null;
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview is stopped before release, and camera is cleared so getCamera reports it
            // gone.
            camera.stopPreview();
            camera.release();
        }
        camera = null;

    }

}
