package com.nortalin.cpucooler.cooldown;

/**
 * Ad placement ids used by the app.
 */
public class AdPlacementIds {

    // result screen single card
    public static final int adSlot8 = 10008;
}
