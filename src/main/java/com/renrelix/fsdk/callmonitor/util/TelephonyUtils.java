/*
 * Static readers for the SIM and network-operator data of the device's TelephonyManager, plus a
 * helper that places a call. The manager is fetched once and cached in a static field. getMcc and
 * getMnc split the numeric operator string. getCountryIso tries the SIM country, then the network
 * country, then the default locale.
 */
package com.renrelix.fsdk.callmonitor.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrelix.fsdk.core.AppContextHolder;

import java.util.Locale;

public final class TelephonyUtils
{
    /**
     * Filled on first use by getTelephonyManager and reused by every other method.
     */
    private static TelephonyManager telephonyManager;

    public static String getNetworkOperator()
    {
        TelephonyManager manager = getTelephonyManager();
        if (manager != null)
        {
            return manager.getNetworkOperator();
        }
        return "";
    }

    public static String getPhoneNumber() {
        try {
            TelephonyManager manager = getTelephonyManager();
            if (manager != null)
                return manager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    public static TelephonyManager getTelephonyManager()
    {
        if (telephonyManager == null)
            telephonyManager = (TelephonyManager)AppContextHolder.appContext.getSystemService("phone");
        return telephonyManager;
    }

    /**
     * The operator string holds the MCC in its first three digits. Example: "310260" gives 310
     * here and 260 from getMnc. Strings shorter than four characters, or a non-numeric prefix,
     * give -1.
     */
    public static int getMcc()
    {
        int mcc = -1;
        String operator = getNetworkOperator();
        if ((!TextUtils.isEmpty(operator)) && (operator.length() >= 4))
            try {
                mcc = Integer.parseInt(operator.substring(0, 3));
            }
            catch (Exception e)
            {
            }
        return mcc;
    }

    /**
     * Takes everything after the third character, so both two- and three-digit codes parse.
     * Leading zeros are dropped by parseInt: "23401" gives 1.
     */
    public static int getMnc()
    {
        int mnc = -1;
        String operator = getNetworkOperator();
        if ((!TextUtils.isEmpty(operator)) && (operator.length() >= 4))
            try {
                mnc = Integer.parseInt(operator.substring(3));
            }
            catch (Exception e)
            {
            }
        return mnc;
    }

    /**
     * Accepts only two-letter codes and returns them upper case. The network country is skipped on
     * CDMA phones. The last fallback is the default locale's country, which may be empty.
     */
    @SuppressWarnings("deprecation")
	public static String getCountryIso()
    {
        try {
            TelephonyManager manager = getTelephonyManager();
            String countryIso = manager.getSimCountryIso();
            if (countryIso != null) {
                if (countryIso.length() == 2) {
                    return countryIso.toUpperCase(Locale.ENGLISH);
                }
            }
            if (TelephonyManager.PHONE_TYPE_CDMA != manager.getPhoneType())
            {
                countryIso = manager.getNetworkCountryIso();
                if ((countryIso != null) && (countryIso.length() == 2)) {
                    return countryIso.toUpperCase(Locale.ENGLISH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Locale.getDefault().getCountry();
    }

    /**
     * ACTION_CALL dials straight away and needs the CALL_PHONE permission; only
     * ActivityNotFoundException is caught here.
     */
    public static void callNumber(String number)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.appContext.getApplicationContext().startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
