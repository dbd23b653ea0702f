// Stand-in for the result-card library's process counter: how many app processes are running.
package com.baidu.scenery.a;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class f {

    public static int a(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        return processes == null ? 0 : processes.size();
    }
}
