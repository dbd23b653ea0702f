package com.renrelix.fsdk.core;

import android.content.Context;

/**
 * Holds the application context the host app hands over at start. Every SDK class reads it from
 * here.
 */
public class AppContextHolder {
    public static Context appContext;
}
