/*
 * Builds a vertical menu in code with two text entries, an emergency one on top and an about one
 * below, styled from the menu color and padding resources. Callers then toggle the emergency entry
 * with setEmergencyShow.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coolermobile.devicecooler.R;

/**
 * The menu the title's info button opens: a short list of text entries.
 */
public class SettingMenuView extends LinearLayout {

    /**
     * Kept so setEmergencyShow can reach the first entry; the about entry needs no handle.
     */
    private TextView emergencyEntry;

    public SettingMenuView(Context context) {
        super(context);
        init();
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so a menu built in code or inflated from XML gets the same
     * entries in the same order.
     */
    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.cooler_menu_bg));
        emergencyEntry = addEntry(R.string.setting_menu_emergency);
        addEntry(R.string.setting_menu_about);
    }

    private TextView addEntry(int textId) {
        int padding = getResources().getDimensionPixelSize(R.dimen.cooler_menu_item_padding);
        TextView entry = new TextView(getContext());
        entry.setText(textId);
        entry.setTextColor(getResources().getColor(R.color.cooler_menu_text));
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        entry.setPadding(padding, padding, padding, padding);
        // Full width, so a tap anywhere across the row lands on the entry.
        addView(entry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return entry;
    }

    /**
     * Shows or hides the emergency entry.
     */
    public void setEmergencyShow(boolean show) {
        // GONE rather than INVISIBLE, so the about entry moves up into the freed space.
        emergencyEntry.setVisibility(show ? VISIBLE : GONE);
    }
}
