package com.nortalin.ad.view;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Result ad card made by CardFactory for ads of channel 4.
 */
public class ResultCardType4View extends BaseCardView {

    public ResultCardType4View(Context context, NativeAd nativeAd, boolean liteCreativeEnabled) {
        super(context, nativeAd, liteCreativeEnabled);
    }
}
