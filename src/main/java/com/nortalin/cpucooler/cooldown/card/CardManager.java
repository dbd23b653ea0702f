package com.nortalin.cpucooler.cooldown.card;

import com.nortalin.cpucooler.cooldown.GlobalConfig;

/**
 * Keeps the daily count of result ad cards.
 */
public class CardManager {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private static CardManager instance;

    public static synchronized CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }
        return instance;
    }

    /**
     * Starts a new count once a day has passed since the recorded begin time.
     */
    public void refresh() {
        if (System.currentTimeMillis() - GlobalConfig.getSingleAdBeginTime() >= ONE_DAY) {
            GlobalConfig.setSingleAdCount(0);
        }
    }
}
