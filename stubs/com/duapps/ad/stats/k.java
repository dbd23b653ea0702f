// Stand-in for the ad SDK's show stats: records (logs) that an ad was shown.
package com.duapps.ad.stats;

import android.content.Context;
import android.util.Log;

public class k {

    public static void h(Context context, h record) {
        Log.i("adstats", "show " + record.data.pkg + " placement " + record.data.placementId);
    }
}
