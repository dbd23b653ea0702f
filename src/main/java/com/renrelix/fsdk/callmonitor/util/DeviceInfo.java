package com.renrelix.fsdk.callmonitor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.renrelix.fsdk.core.AppContextHolder;

import java.util.Locale;

/**
 * Device facts: those sent with every lookup, the screen size, the device id and the network type.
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

    /**
     * Set on the first call and never refreshed, so later rotation or display changes are not
     * reflected.
     */
    private static Point screenSize = null;

    @SuppressLint("NewApi")
    public static Point getScreenSize() {
        if (screenSize == null) {
            WindowManager wm = (WindowManager) AppContextHolder.appContext
                    .getSystemService(Context.WINDOW_SERVICE);
            // The Point is cached before it is filled, so with no WindowManager or Display, or a
            // failed reflective call, (0,0) is returned from then on.
            screenSize = new Point();
            if (null != wm) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    // getSize exists from API 13; older versions use the deprecated width and
                    // height getters instead.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
                        try {
                            // getSize fills the Point passed in, which is the cached one.
                            ReflectUtil.invokeMethod(display, "getSize", new Class<?>[] { Point.class }, new Object[] { screenSize });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        screenSize.x = display.getWidth();
                        screenSize.y = display.getHeight();
                    }
                }
            }
        }

        return screenSize;
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    /**
     * A null or all-zero device id falls back to ANDROID_ID; if that is also null or all-zero, the
     * all-zero string is returned, so the result is never null.
     */
    public static String getDeviceId(Context context) {
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (null == deviceId || "000000000000000".equalsIgnoreCase(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (null == deviceId || deviceId.equalsIgnoreCase("000000000000000"))
                deviceId = "000000000000000";
        }
        return deviceId;

    }
    /**
     * Returns "default" when there is no ConnectivityManager or no connected network. Wi-Fi yields
     * the type name, such as "WIFI", and other networks the subtype name, such as "LTE".
     */
    public static String getNetworkType(Context context) {
        String netType = "default";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            netType = "default";
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting()))
            {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    netType = networkInfo.getTypeName();
                else {
                    netType = networkInfo.getSubtypeName();
                }
            }
        }
        return netType;
    }
    /**
     * Rounds half up for positive values: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
     */
    public static int dpToPx(float value)
    {
        float scale = AppContextHolder.appContext.getResources().getDisplayMetrics().density;
        return (int)(value * scale + 0.5F);
    }
}
