// Stand-in for the ad SDK's log helper: debug lines go to android.util.Log.
package com.duapps.ad.base;

import android.util.Log;

public class LogHelper {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
