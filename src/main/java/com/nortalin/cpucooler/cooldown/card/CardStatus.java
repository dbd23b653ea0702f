package com.nortalin.cpucooler.cooldown.card;

import com.nortalin.cpucooler.cooldown.GlobalConfig;

/**
 * Whether the result screen may ask for an ad card.
 */
public class CardStatus {

    public static final int STATUS_OK = 0;
    // the daily count of result ad cards is used up
    public static final int STATUS_DAILY_LIMIT = 1;

    public static final int MAX_DAILY_SINGLE_AD = 3;

    /**
     * STATUS_OK, or a nonzero code saying why no ad card may be shown.
     */
    public static int getStatus() {
        if (GlobalConfig.getSingleAdCount() >= MAX_DAILY_SINGLE_AD) {
            return STATUS_DAILY_LIMIT;
        }
        return STATUS_OK;
    }
}
