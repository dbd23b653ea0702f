// Stand-in for the result-card library's battery reader: the battery level in percent.
package com.baidu.resultcard;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.BatteryManager;

public class b_2 {

    /** 0 when there is no application or the level is not known. */
    public static int c() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return 0;
        }
        BatteryManager bm = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // getIntProperty answers Integer.MIN_VALUE for a property it does not know
        return level == Integer.MIN_VALUE ? 0 : level;
    }
}
