/*
 * Writes the message at debug level under the given tag.
 */
package com.nortalin.cpucooler.cooldown;

import android.util.Log;

/**
 * Debug log.
 */
public class Log2 {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
