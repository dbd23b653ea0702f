package com.nortalin.ad.view;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/**
 * Notification ad card made by CardFactory; shows the full cover image.
 */
public class NotificationCardView extends BaseCardView {

    public NotificationCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd, false);
    }
}
