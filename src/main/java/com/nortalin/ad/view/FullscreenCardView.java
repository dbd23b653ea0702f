package com.nortalin.ad.view;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Full-screen ad card made by CardFactory; shows the full cover image.
 */
public class FullscreenCardView extends BaseCardView {

    public FullscreenCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd, false);
    }
}
