package com.nortalin.ad.view;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Result ad card made by CardFactory for ads of any channel but 4 and 5.
 */
public class ResultCardDefaultView extends BaseCardView {

    public ResultCardDefaultView(Context context, NativeAd nativeAd, boolean liteCreativeEnabled) {
        super(context, nativeAd, liteCreativeEnabled);
    }
}
