package cn.zenmerel.blelib.utils;

import android.util.Log;

/**
 * Debug log of the BLE library. A null message is logged as "null".
 */
public class LogUtil {
    private static final String TAG = "BLELib";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
