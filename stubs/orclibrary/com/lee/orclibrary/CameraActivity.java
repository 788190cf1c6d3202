// Stand-in for orclibrary's CameraActivity: no camera; writes a picture to "outputFilePath" and returns RESULT_OK.
package com.lee.orclibrary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    private static File pendingImage;

    /** Test hook: the picture the next shot copies; without one a small generated JPEG is written. */
    public static synchronized void setPendingImage(File image) {
        pendingImage = image;
    }

    private static synchronized File takePendingImage() {
        File image = pendingImage;
        pendingImage = null;
        return image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        try {
            if (output == null) {
                throw new IOException("no " + KEY_OUTPUT_FILE_PATH);
            }
            // No camera opens, unlike the library's screen, which captures a shot; the output file
            // is filled at once from the queued image or a plain grey 640x400 JPEG.
            File image = takePendingImage();
            try (OutputStream os = new FileOutputStream(output)) {
                if (image != null) {
                    try (InputStream is = new FileInputStream(image)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = is.read(buf)) > 0; ) {
                            os.write(buf, 0, n);
                        }
                    }
                } else {
                    Bitmap shot = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
                    shot.eraseColor(Color.LTGRAY);
                    shot.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    shot.recycle();
                }
            }
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
