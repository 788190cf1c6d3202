// Stand-in for RongCloud IMKit's copy of SmartRefreshLayout's SmartUtil.
package io.rong.imkit.widget.refresh.util;

import android.content.res.Resources;

public class SmartUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
