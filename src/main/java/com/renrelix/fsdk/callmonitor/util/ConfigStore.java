/*
 * Stores and reads SDK settings in a private SharedPreferences file named "caller_sdk", reached
 * through a lazily created singleton. saveServerConfig parses a JSON string, copies a fixed set of
 * integer fields into that file and refreshes an "init_time" stamp at most once a day. The
 * getters, putBoolean, isFirstCountGreater and incrementCounter then read or update those same
 * keys. Each method fetches the preferences again from AppContextHolder.appContext, so that
 * context must be set before any call, and the instance itself holds no state.
 */
package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.renrelix.fsdk.core.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore
{
    /**
     * Set once by getInstance and never reset afterwards.
     */
    private static ConfigStore instance;

    /**
     * Ignores its context argument; all storage access goes through getPreferences instead.
     */
    private ConfigStore(Context context)
    {
    }

    /**
     * Checks the field once without a lock and again while holding the class lock, so concurrent
     * first callers create only one instance.
     */
    public static ConfigStore getInstance()
    {
        if (instance == null)
            synchronized (ConfigStore.class)
            {
                if (instance == null)
                    instance = new ConfigStore(AppContextHolder.appContext);
            }
        return instance;
    }

    /**
     * Hard-wired to false whatever the stored settings hold.
     */
    public boolean isFeatureEnabled()
    {
        return false;
    }

    /**
     * Returns true once the JSON parses, even if none of the expected fields is present. It
     * returns false for null, empty or malformed input. The init_time refresh runs before the
     * input is checked, so it can happen even when the save then fails.
     */
    public boolean saveServerConfig(String data)
    {
        long time = System.currentTimeMillis();
        SharedPreferences sharedPreferences = getPreferences();

        // A missing stamp reads as 0, so the first call always writes it. Example: with the stamp
        // at T, a call at T plus 25 hours rewrites it, while a call at T plus 23 hours leaves it
        // unchanged.
        if (time - sharedPreferences.getLong("init_time", 0L) > DateUtils.DAY_IN_MILLIS) {
            Logger.logWarning("SDK", "init sp time is " + time);
            sharedPreferences.edit().putLong("init_time", time).apply();
        }
        if ((data != null) && (!TextUtils.isEmpty(data))) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                if (jsonObject == null)
                    return false;

                // Absent fields become 0 through optInt instead of failing the parse, and a
                // missing adType becomes an empty string.
                int adTotal = jsonObject.optInt("adTotal");
                String adType = jsonObject.optString("adType");
                int spamReject = jsonObject.optInt("spamReject");
                int spamAnswer = jsonObject.optInt("spamAnswer");
                int spamAnswerSec = jsonObject.optInt("spamAnswerSec");

                int strangeAnswer = jsonObject.optInt("strangeAnswer");
                int strangeAnswerSec = jsonObject.optInt("strangeAnswerSec");
                int contactAnswer = jsonObject.optInt("contactAnswer");

                int outAnswer = jsonObject.optInt("outgoingAnswer");
                int outAnswerSec = jsonObject.optInt("outgoingAnswerSec");
                int outReject = jsonObject.optInt("outgoingReject");

                int unkAnswer = jsonObject.optInt("unknownAnswer");
                int strangeReject = jsonObject.optInt("strangeReject");
                int contactReject = jsonObject.optInt("contactReject");
                int unkReject = jsonObject.optInt("unknownReject");

                if (sharedPreferences != null)
                {
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putInt("adTotal", adTotal);
                    // adType is stored as a code, not as text: exactly "A" gives 5, and anything
                    // else, including a missing or lower-case value, gives 6.
                    int type = "A".equals(adType) ? 5 : 6;
                    editor.putInt("adType", type);

                    editor.putInt("spamReject", spamReject);
                    editor.putInt("spamAnswer", spamAnswer);
                    editor.putInt("spamAnswerSec", spamAnswerSec);

                    editor.putInt("strangeAnswer", strangeAnswer);
                    editor.putInt("strangeAnswerSec", strangeAnswerSec);
                    editor.putInt("strangeReject", strangeReject);

                    editor.putInt("contactAnswer", contactAnswer);
                    editor.putInt("contactReject", contactReject);

                    editor.putInt("outgoingAnswer", outAnswer);
                    editor.putInt("outgoingAnswerSec", outAnswerSec);
                    editor.putInt("outgoingReject", outReject);

                    editor.putInt("unknownAnswer", unkAnswer);
                    editor.putInt("unknownReject", unkReject);
                    // apply updates the in-memory map at once and writes to disk later, so the
                    // reads logged just below already see the new values.
                    editor.apply();

                    Logger.logInfo("SDK", " 初始化完成所有Preference设置 == " + sharedPreferences.getInt("adType", 123));
                    Logger.logInfo("SDK", "getInstance 初始化完成所有Preference设置 == " + getInt("adType", 123) + " INFO_UNKNOWN_REJECT_KEY  :: " + getInt("unknownReject", 123));
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Looked up on every call from the application context; nothing is cached in the instance.
     */
    private SharedPreferences getPreferences() {
        return AppContextHolder.appContext.getSharedPreferences("caller_sdk", Context.MODE_PRIVATE);
    }
    /**
     * Gives defaultVal when the key is absent.
     */
    public int getInt(String key, int defaultVal) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null)
            return sharedPreferences.getInt(key, defaultVal);
        return defaultVal;
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, defaultVal);
        }
        return defaultVal;
    }

    public void putBoolean(String key, boolean value)
    {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * Compares two stored integers, each falling back to its own default; a tie gives false.
     * Example: key1 stored as 3 with key2 absent and defaultVal2 of 3 gives false, and key1 at 4
     * gives true.
     */
    public boolean isFirstCountGreater(String key1, int defaultVal1, String key2, int defaultVal2)
    {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            int order1 = sharedPreferences.getInt(key1, defaultVal1);
            int order2 = sharedPreferences.getInt(key2, defaultVal2);
            return order1 > order2;
        }
        return false;
    }

    /**
     * Adds one to the counter under key and returns the new value. It also adds one to the shared
     * "show_num" total, so show_num counts increments across all keys. Example: key at 2 and
     * show_num at 7 become 3 and 8, and 3 is returned.
     */
    public int incrementCounter(String key)
    {
        SharedPreferences sharedPreferences = getPreferences();
        int count = 0;
        if (sharedPreferences != null)
        {
            Logger.logInfo("SDK", key + "  size " + sharedPreferences.getInt(key, 0));
            count = sharedPreferences.getInt(key, 0) + 1;
            sharedPreferences.edit().putInt(key, count).apply();
            Logger.logInfo("SDK", key + " after  size " + sharedPreferences.getInt(key, 0));
            int total = sharedPreferences.getInt("show_num", 0);
            sharedPreferences.edit().putInt("show_num", total + 1).apply();
        }
        return count;
    }
}
