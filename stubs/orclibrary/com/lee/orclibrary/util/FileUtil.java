// Stand-in for orclibrary's FileUtil.
package com.lee.orclibrary.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    public static File getSaveFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
