/*
 * Lazily created singleton that forwards key and value pairs to a static settingsService object.
 * That object is set up in the constructor only when the app may write system settings. If that
 * permission is missing or setup throws, settingsService stays null and writeSetting silently does
 * nothing.
 */
package com.renrelix.fsdk.callmonitor.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.renrelix.fsdk.core.AppContextHolder;

import java.lang.reflect.Method;

public class SettingsWriter
{
    private static volatile SettingsWriter instance = null;

    /**
     * Static and shared, and stays null whenever the constructor skipped or failed setup.
     */
    private static volatile com.dianxinos.dxservice.core.b settingsService = null;

    private SettingsWriter()
    {
        if (!canWriteSettings())
        {
            Logger.logWarning("DX", "!!!!!!!canWriteSettings ======");
        } else {
            try
            {
                settingsService = com.dianxinos.dxservice.core.b.a(AppContextHolder.appContext);
                settingsService.a();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Double-checked creation under the class lock; the volatile field makes the constructed
     * instance visible to other threads.
     */
    public static SettingsWriter getInstance()
    {
        if (instance == null)
            synchronized (SettingsWriter.class)
            {
                if (instance == null)
                {
                    instance = new SettingsWriter();
                }
            }
        else
        {
            return instance;
        }
        return instance;
    }

    /**
     * Has no effect until the constructor has set settingsService.
     */
    public void writeSetting(String key, String value)
    {
        if (settingsService != null)
        {
            settingsService.a();
            settingsService.a(key, value, Integer.valueOf(1));
        }
    }

    // Settings.System.canWrite is looked up by reflection (API 23+)
    private boolean canWriteSettings()
    {
        // Below API 23 the check is skipped and the result stays true; on newer versions any
        // reflection failure also leaves it true.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            try
            {
                Method m = Settings.System.class.getDeclaredMethod("canWrite", new Class[] { Context.class });
                result = Boolean.parseBoolean(m.invoke(Settings.System.class, new Object[] { AppContextHolder.appContext }).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }
}
