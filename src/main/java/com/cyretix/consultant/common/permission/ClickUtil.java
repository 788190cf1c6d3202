/*
 * Throttles clicks with a time window. Both overloads read and write the same static
 * lastClickTime, so a pass through either one restarts the window for both.
 */
package com.cyretix.consultant.common.permission;

/**
 * desc：控制按钮点击时间间隔工具
 */
public class ClickUtil{
    /**
     * 上次点击时间
     */
    private static long lastClickTime;
    /**
     * 间隔时间
     */
    private static final int MIN_CLICK_DELAY_TIME = 800;

    /**
     * 判断当前时间与上次点击间隔时间是否满足需求
     */
    public static boolean canOperate(){
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // With lastClickTime 1000 and now 1500, 500 is less than 800, so the call returns false. A
        // rejected tap leaves lastClickTime unchanged and does not extend the wait.
        if((curClickTime - lastClickTime)>= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }

    /**
     * 定义时间间隔
     */
    public static boolean canOperate(int filterTime){
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Same rule as the default overload but with the caller's window; 0 or a negative value
        // lets every call pass.
        if((curClickTime - lastClickTime)>= filterTime) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
