/*
 * Lazily creates one shared instance holding the light sans-serif typeface; the context argument
 * is not used, and every caller gets the same Typeface.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Keeps the one typeface used for the big numbers.
 */
public class FontManager {

    private static FontManager instance;

    private final Typeface typeface;

    private FontManager() {
        typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * Synchronized so two first calls cannot build two instances.
     */
    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
