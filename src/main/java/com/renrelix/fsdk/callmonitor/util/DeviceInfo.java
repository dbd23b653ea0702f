package com.renrelix.fsdk.callmonitor.util;

import com.renrelix.fsdk.core.AppContextHolder;

import java.util.Locale;

/**
 * Device facts sent with every lookup.
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * The default locale's language, e.g. "en".
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * "tablet" when the smallest screen width is 600dp or more, otherwise "phone".
     */
    public static String getForm() {
        int smallestWidthDp = AppContextHolder.appContext.getResources().getConfiguration().smallestScreenWidthDp;
        return smallestWidthDp >= 600 ? "tablet" : "phone";
    }
}
