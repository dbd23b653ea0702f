package com.renrelix.fsdk.callcard;

import android.app.Activity;

/**
 * Card for an answered number nobody named (info type 61154): SpamCard's answered form, where the
 * person tags the number as spam or not spam, or closes the card.
 */
public class TagCard extends SpamCard {

    public TagCard(Activity activity) {
        super(activity);
        // Always the answered form, whatever the missed extra says.
        missed = false;
    }
}
