// Stand-in for orclibrary's PictureUtil: downscales a picture for upload and saves it.
package com.lee.orclibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureUtil {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /** The picture decoded at a power-of-two scale that fits 480x800; null when it cannot be read. */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(filePath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_WIDTH && options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return decode(filePath, options);
    }

    private static Bitmap decode(String filePath, BitmapFactory.Options options) {
        try (InputStream is = new FileInputStream(filePath)) {
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes bitmap to path; a null bitmap writes nothing. */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(path)) {
            return bitmap.compress(format, quality, os);
        } catch (IOException e) {
            return false;
        }
    }
}
