package com.nortalin.cpucooler.cooldown.ad;

import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

/**
 * Preloads the app's ads.
 */
public class AdLoader {

    /**
     * Fills the result-card loader so a card is ready when the result page shows.
     */
    public static void preloadAds() {
        PhoneCoolerApp.getCardLoader(AdPlacementIds.adSlot8).fill();
    }
}
