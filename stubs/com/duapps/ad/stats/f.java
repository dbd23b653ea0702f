// Stand-in for the ad SDK's click stats: records (logs) a click and opens the ad's link.
package com.duapps.ad.stats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class f {

    private final Context context;

    public f(Context context) {
        this.context = context;
    }

    public void a(h record) {
        Log.i("adstats", "click " + record.data.pkg + " placement " + record.data.placementId);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(record.data.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
