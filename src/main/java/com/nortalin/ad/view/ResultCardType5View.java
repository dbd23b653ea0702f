package com.nortalin.ad.view;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Result ad card made by CardFactory for ads of channel 5.
 */
public class ResultCardType5View extends BaseCardView {

    public ResultCardType5View(Context context, NativeAd nativeAd, boolean liteCreativeEnabled) {
        super(context, nativeAd, liteCreativeEnabled);
    }
}
