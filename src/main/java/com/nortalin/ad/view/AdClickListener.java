package com.nortalin.ad.view;

/**
 * Told when the user taps an ad card.
 */
public interface AdClickListener {

    void onAdClick();
}
