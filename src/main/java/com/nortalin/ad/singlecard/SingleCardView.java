package com.nortalin.ad.singlecard;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;
import com.nortalin.ad.view.BaseCardView;

/**
 * Ad card shown alone on the result page; shows the full cover image.
 */
public class SingleCardView extends BaseCardView {

    public SingleCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd, false);
    }
}
