package com.nortalin.cpucooler.cooldown;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings and counters, kept in the "cooler_prefs" preferences.
 */
public class GlobalConfig {

    static final String PREFS_NAME = "cooler_prefs";

    private static final String KEY_SHOW_BOOSTER = "show_booster";
    private static final String KEY_PACKAGE_INSTALL = "package_install_";
    private static final String KEY_SINGLE_AD_COUNT = "single_ad_count";
    private static final String KEY_SINGLE_AD_BEGIN_TIME = "single_ad_begin_time";
    private static final String KEY_CELSIUS = "is_celsius";

    static SharedPreferences getPrefs() {
        return PhoneCoolerApp.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * true: the promo card shows the booster next, false: the battery app.
     */
    public static boolean isShowBooster() {
        return getPrefs().getBoolean(KEY_SHOW_BOOSTER, true);
    }

    public static void setShowBooster(boolean show) {
        getPrefs().edit().putBoolean(KEY_SHOW_BOOSTER, show).apply();
    }

    /**
     * Records the time the package was sent to install, under "package_install_" + pkg.
     */
    public static void recordPackageInstall(String pkg) {
        getPrefs().edit().putLong(KEY_PACKAGE_INSTALL + pkg, System.currentTimeMillis()).apply();
    }

    /**
     * Ad cards shown on the result screen since the begin time.
     */
    public static int getSingleAdCount() {
        return getPrefs().getInt(KEY_SINGLE_AD_COUNT, 0);
    }

    public static void setSingleAdCount(int count) {
        getPrefs().edit().putInt(KEY_SINGLE_AD_COUNT, count).apply();
    }

    public static void recordSingleAdBeginTime() {
        getPrefs().edit().putLong(KEY_SINGLE_AD_BEGIN_TIME, System.currentTimeMillis()).apply();
    }

    public static long getSingleAdBeginTime() {
        return getPrefs().getLong(KEY_SINGLE_AD_BEGIN_TIME, 0);
    }

    public static boolean isCelsius() {
        return getPrefs().getBoolean(KEY_CELSIUS, true);
    }
}
