/*
 * Wraps one ad placement's native-ad source and turns its cached ads into card views. The
 * constructor creates the source, fill() asks it to prefetch, and getCard() later takes one cached
 * ad and hands it to CardFactory for the requested card type, returning null when nothing can be
 * shown.
 */
package com.nortalin.ad.card;

import android.content.Context;

import com.nortalin.ad.view.BaseCardView;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;

public class AdCardLoader {

    private static final String TAG = AdCardLoader.class.getSimpleName();

    private Context context;
    private DuNativeAd nativeAd;
    private int placementId;

    public static enum CardType {
        RESULTCARD, SCENECARD, NOTIFICATION, FULLSCREEN, RESULTSINGLECARD
    }

    public AdCardLoader(Context context, int placementId) {
        // Defaults to caching a single ad for the placement.
        this(context, placementId, 1);
    }

    public AdCardLoader(Context context, int placementId, int total) {
        // Only the application context is kept, so the loader does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        nativeAd = new DuNativeAd(context, placementId, total);
    }

    /**
     * 缓存可用的数据总数
     */
    public int getAdCount() {
        return nativeAd.getTotal();
    }

    /**
     * 获取一份广告，type为卡片类型
     */
    public BaseCardView getCard(CardType type) {
        return getCard(type, false);
    }

    public BaseCardView getCard(CardType type, boolean liteCreativeEnabled) {
        BaseCardView cardView = null;
        // Both the cache count and the network check must pass; otherwise no ad is taken, and null
        // is returned after logging.
        if (getAdCount() > 0 && Utils.checkNetWork(context)) {
            NativeAd adData = nativeAd.getCacheAd();
            // getCacheAd can still yield null even when the count was positive, and then null is
            // returned without a log.
            if (adData != null) {
                cardView = CardFactory.createCard(context, type, adData, liteCreativeEnabled);
            }
        } else {
            LogHelper.d(TAG, "getCard null, Caused by no valide ad");
        }
        return cardView;
    }

    public void fill() {
        nativeAd.fill();
    }
}
