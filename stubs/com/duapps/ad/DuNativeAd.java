// Stand-in for the ad SDK's native ad: serves only the ads a run or test put into its static
// per-placement inventory with addAd; it has no ads of its own.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DuNativeAd {

    private static final String TAG = "DuNativeAd";

    /** Ads on hand per placement, served first in, first out. */
    private static final Map<Integer, LinkedList<NativeAd>> inventory = new HashMap<Integer, LinkedList<NativeAd>>();

    private final int placementId;

    private DuAdListener listener;
    private NativeAd loadedAd;

    /** context and total are accepted as the real SDK takes them; the inventory needs neither. */
    public DuNativeAd(Context context, int placementId, int total) {
        this.placementId = placementId;
    }

    /** Stocks one ad for the placement. */
    public static void addAd(int placementId, NativeAd ad) {
        synchronized (inventory) {
            LinkedList<NativeAd> ads = inventory.get(placementId);
            if (ads == null) {
                ads = new LinkedList<NativeAd>();
                inventory.put(placementId, ads);
            }
            ads.add(ad);
        }
    }

    public void setMobulaAdListener(DuAdListener l) {
        listener = l;
    }

    /** The inventory already is the cache, so filling only logs. */
    public void fill() {
        Log.d(TAG, "fill placement " + placementId);
    }

    /** Posts to the main looper: the next ad of the placement becomes the loaded ad, or no fill. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAd ad = getCacheAd();
                DuAdListener l = listener;
                if (ad != null) {
                    loadedAd = ad;
                    if (l != null) {
                        l.onAdLoaded(DuNativeAd.this);
                    }
                } else if (l != null) {
                    l.onError(DuNativeAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "no fill"));
                }
            }
        });
    }

    /** Drops the listener and the loaded ad. */
    public void destroy() {
        listener = null;
        loadedAd = null;
    }

    /** Ads on hand for the placement. */
    public int getTotal() {
        synchronized (inventory) {
            LinkedList<NativeAd> ads = inventory.get(placementId);
            return ads == null ? 0 : ads.size();
        }
    }

    /** Takes the next ad of the placement, or null when there is none. */
    public NativeAd getCacheAd() {
        synchronized (inventory) {
            LinkedList<NativeAd> ads = inventory.get(placementId);
            return ads == null ? null : ads.poll();
        }
    }

    /** The loaded ad, or null. */
    public NativeAd getDuAdData() {
        return loadedAd;
    }

    public String getTitle() {
        return loadedAd == null ? null : loadedAd.getAdTitle();
    }

    public String getShortDesc() {
        return loadedAd == null ? null : loadedAd.getAdShortDesc();
    }

    public String getSource() {
        return loadedAd == null ? null : loadedAd.getAdSource();
    }

    public String getIconUrl() {
        return loadedAd == null ? null : loadedAd.getAdIconUrl();
    }

    public String getImageUrl() {
        return loadedAd == null ? null : loadedAd.getAdCoverImageUrl();
    }

    public String getCallToAction() {
        return loadedAd == null ? null : loadedAd.getAdCallToAction();
    }
}
