package cn.xg.ssp.utils;

import android.util.Log;

/**
 * Logs the ad plugin's messages through android.util.Log under one tag.
 */
public class L {
    private static final String TAG = "XgAdvertSsp";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
