// Stand-in for uCrop (com.yalantis.ucrop): the crop screen's result as the app reads it.
package com.yalantis.ucrop;

import android.content.Intent;

public class UCrop {
    /** The cut picture's path, a String. */
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    /** The result code of a crop that failed; its Throwable is read with getError. */
    public static final int RESULT_ERROR = 96;

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
