package com.nortalin.cpucooler.cooldown;

/**
 * Ad display settings, in the app's preferences.
 */
public class CoolerConfig {

    private static final String KEY_BIG_IMAGE_ENABLED = "big_image_enabled";

    /**
     * Whether the notification ad also shows its big image.
     */
    public static boolean isBigImageEnabled() {
        return GlobalConfig.getPrefs().getBoolean(KEY_BIG_IMAGE_ENABLED, true);
    }
}
