/*
 * Static helpers for the phone's contacts, connectivity and installed apps, all working through
 * AppContextHolder.appContext. openMarket and addContact launch activities in a new task.
 * canPopDialog combines a network check, an installed-package check and a switch from
 * ServiceRegistry to decide whether a dialog may be shown. isContact, lookupContactId and
 * lookupDisplayName query the contacts provider, and getContactName chains the last two to map a
 * number to a display name. Provider failures are caught and become false, null or empty results
 * instead of exceptions.
 */
package com.renrelix.fsdk.callmonitor.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrelix.fsdk.core.AppContextHolder;
import com.renrelix.fsdk.core.SwitchConfig;
import com.renrelix.fsdk.callmonitor.service.ServiceRegistry;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public class ContactUtils
{
    /**
     * Columns for the phone-data query in isContact; only index 1, the number column, is read.
     */
    public static final String[] contactProjection = { "contact_id", "data1", "times_contacted" };

    /**
     * Tries the store app's details screen first and falls back to a web URL when no activity
     * handles that intent; a second failure is only printed. Null or empty names do nothing.
     * FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from an application context rather
     * than an activity.
     */
    public static void openMarket(String packageName)
    {
        if ((packageName != null) && (!TextUtils.isEmpty(packageName)))
            try
            {
                Intent intent = new Intent();
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + packageName));

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.appContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent googleIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));

                    googleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContextHolder.appContext.startActivity(googleIntent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
    }

    /**
     * True only when the local check (a usable network and a fixed package not installed) and the
     * registry switch for type both pass. A missing or throwing service leaves the switch false,
     * so a failure suppresses the dialog.
     */
    public static boolean canPopDialog(int type)
    {
        boolean localSwitch = isNetworkAvailable() && !isContactAppInstalled();

        boolean otherSwitch = false;
        try {
            otherSwitch = ServiceRegistry.getInstance().getService(SwitchConfig.class).isEnabled(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logDebug("RenreLixUtil", "isCanPopDialog localSwitch " + localSwitch + " otherSwitch : " + otherSwitch + " type : " + type);
        return (otherSwitch) && (localSwitch);
    }
    /**
     * Only Wi-Fi and mobile connections can pass; any other active type, or no active network,
     * gives false.
     */
    public static boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)AppContextHolder.appContext.getSystemService("connectivity");
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null)
        {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return activeNetInfo.isAvailable();
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // GPRS and EDGE mobile connections count as unavailable
                if ((activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) || (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) || (activeNetInfo.getType() == 4))
                {
                    return false;
                }
                return activeNetInfo.isAvailable();
            }
        }

        return false;
    }
    /**
     * Checks for one fixed package name; NameNotFoundException leaves packageInfo null, which
     * becomes false.
     */
    public static boolean isContactAppInstalled()
    {
        boolean installed = true;
        Context context = AppContextHolder.appContext;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.whosthat.callerid", PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            installed = false;
        }
        return installed;
    }
    /**
     * Scans every phone row in the contacts provider with no selection and stops at the first
     * number that PhoneNumberUtils.compare treats as equal, so the cost grows with the whole
     * address book. Any exception, such as a missing contacts permission, gives false. The finally
     * block closes the cursor on every path, including the early return.
     */
    public static boolean isContact(String number)
    {
        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = AppContextHolder.appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String s = cursor.getString(1);
                    if (PhoneNumberUtils.compare(number, s)) {
                        Logger.logWarning("ContactsHelper", "success.useTime:" + (System.currentTimeMillis() - startTime));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        Logger.logWarning("ContactsHelper", "fail.useTime:" + (System.currentTimeMillis() - startTime));
        return false;
    }
    /**
     * Falls back to the number itself when either lookup finds nothing, so callers always get
     * something to display.
     */
    public static String getContactName(String number) {
        String contactId = lookupContactId(number);
        if (!TextUtils.isEmpty(contactId)) {
            String contactName = lookupDisplayName(contactId);
            if (!TextUtils.isEmpty(contactName)) {
                return contactName;
            }
        }
        return number;
    }
    /**
     * Queries the PhoneLookup filter URI with the number appended as an encoded path segment and
     * returns the first row's _id. No rows, a null cursor or an exception all give null, and the
     * finally block closes the cursor.
     */
    public static String lookupContactId(String number)
    {
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number);
            cursor = AppContextHolder.appContext.getContentResolver().query(uri, new String[] { "_id" }, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                }
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
    /**
     * Reads display_name from the contact whose _id equals id. Every miss or failure gives an
     * empty string rather than null, which getContactName's isEmpty check treats the same way.
     * Each close is guarded by isClosed, so whichever path returns, the cursor is closed only
     * once.
     */
    public static String lookupDisplayName(String id)
    {
        Cursor cursor = null;
        try {
            cursor = AppContextHolder.appContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "_id = ?", new String[] { id }, null);

            if (cursor != null) {
                if ((cursor.getCount() > 0) && (cursor.moveToNext())) {
                    return cursor.getString(cursor.getColumnIndex("display_name"));
                }
                String emptyName = "";
                if ((cursor != null) && (!cursor.isClosed()))
                    cursor.close();
                return emptyName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String emptyName = "";
            if ((cursor != null) && (!cursor.isClosed()))
                cursor.close();
            return emptyName;
        } finally {
            if ((cursor != null) && (!cursor.isClosed()))
                cursor.close();
        }
        if ((cursor != null) && (!cursor.isClosed()))
            cursor.close();
        return "";
    }
    /**
     * Opens the system insert screen with the number prefilled and adds the name only when
     * present. info must be non-null, and a missing handler's ActivityNotFoundException reaches
     * the caller because nothing here catches it.
     */
    public static void addContact(PhoneNumberInfo info) {
        Intent intent = new Intent("android.intent.action.INSERT", Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));

        intent.putExtra("phone", info.number);
        if (info.name != null) {
            intent.putExtra("name", info.name);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.appContext.startActivity(intent);
    }
}
