/*
 * Shows one image file in a bare ImageView, titled with the file name passed in the "filename"
 * intent extra.
 */
package ch.quadera.mobile.commons.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

public class ViewImageActivity extends Activity {

    private String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        ImageView imageView = new ImageView(this.getApplicationContext());
        fileName = intent.getStringExtra("filename");

        // With no extra, an empty view is shown.
        if (fileName != null) {
            setTitle(fileName);
            // A name containing a path separator is used as given; otherwise it is resolved under
            // the external storage directory.
            File file = (fileName.contains(File.separator)) ? new File(fileName) : new File(Environment.getExternalStorageDirectory(), fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outMimeType = "image/jpeg";
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
        }
        setContentView(imageView);
    }

}
