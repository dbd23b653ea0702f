// Stand-in for the result-card library's battery estimate: seconds of use left at a level.
package com.baidu.resultcard.common;

public class a_2 {

    /** Hours a full battery lasts. */
    private static final int FULL_BATTERY_HOURS = 10;

    /** Linear: level percent of a full battery's hours, in seconds. */
    public static double a(int level) {
        return level / 100.0 * FULL_BATTERY_HOURS * 3600;
    }
}
