// Stand-in for the ad SDK's ad record: what the stats calls need to know about a shown promo.
package com.duapps.ad.entity;

import android.content.Context;

public class AdData {

    public final int placementId;
    public final String source;
    public final String pkg;
    public final String url;

    private AdData(int placementId, String source, String pkg, String url) {
        this.placementId = placementId;
        this.source = source;
        this.pkg = pkg;
        this.url = url;
    }

    /** context is accepted as the real SDK takes it; the record needs none. */
    public static AdData a(Context context, int placementId, String source, String pkg, String url) {
        return new AdData(placementId, source, pkg, url);
    }
}
