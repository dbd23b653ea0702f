// Stand-in for the ad SDK's stats record: wraps the AdData that show and click stats are about.
package com.duapps.ad.stats;

import com.duapps.ad.entity.AdData;

public class h {

    final AdData data;

    public h(AdData data) {
        this.data = data;
    }
}
