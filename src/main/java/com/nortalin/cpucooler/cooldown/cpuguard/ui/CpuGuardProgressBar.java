/*
 * Draws a five-segment bar from five ImageViews and recolours them to show a level from 0 to 5.
 * Construction inflates the segment layout into the bar itself, and on very old platforms it swaps
 * some drawable sets for middle-only images. onFinishInflate then collects the five views in order
 * into barImages. setProgress walks that array alongside the drawable arrays by the same index, so
 * every array must hold five entries in first, middle, middle, middle, last order.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.coolermobile.devicecooler.R;

public class CpuGuardProgressBar extends LinearLayout {

    private ImageView firstImage, lastImage;
    private ImageView middleImage1, middleImage2, middleImage3;
    private ImageView[] barImages;
    /**
     * Each colour set maps segment position to drawable: index 0 is the left end, 1 to 3 are the
     * middle pieces and 4 is the right end. Lit segments take blue or red, unlit ones the dark
     * variants.
     */
    private Integer[] blueDrawables = {
            R.drawable.cpu_guard_progress_bar_first_blue,
            R.drawable.cpu_guard_progress_bar_middle_blue,
            R.drawable.cpu_guard_progress_bar_middle_blue,
            R.drawable.cpu_guard_progress_bar_middle_blue,
            R.drawable.cpu_guard_progress_bar_last_blue};
    private Integer[] redDrawables = {
            R.drawable.cpu_guard_progress_bar_first_red,
            R.drawable.cpu_guard_progress_bar_middle_red,
            R.drawable.cpu_guard_progress_bar_middle_red,
            R.drawable.cpu_guard_progress_bar_middle_red,
            R.drawable.cpu_guard_progress_bar_last_red};
    private Integer[] darkBlueDrawables = {
            R.drawable.cpu_guard_progress_bar_first_dark_blue,
            R.drawable.cpu_guard_progress_bar_middle_dark_blue,
            R.drawable.cpu_guard_progress_bar_middle_dark_blue,
            R.drawable.cpu_guard_progress_bar_middle_dark_blue,
            R.drawable.cpu_guard_progress_bar_last_dark_blue};
    private Integer[] darkRedDrawables = {
            R.drawable.cpu_guard_progress_bar_first_dark_red,
            R.drawable.cpu_guard_progress_bar_middle_dark_red,
            R.drawable.cpu_guard_progress_bar_middle_dark_red,
            R.drawable.cpu_guard_progress_bar_middle_dark_red,
            R.drawable.cpu_guard_progress_bar_last_dark_red};
    /**
     * Bounds the loop in setProgress and matches the length of barImages and of every drawable
     * array, so changing one means changing all of them.
     */
    private final int segmentCount = 5;

    public CpuGuardProgressBar(Context context) {
        super(context);
        setupDrawables();
    }

    public CpuGuardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawables();
    }

    public CpuGuardProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupDrawables();
    }

    public CpuGuardProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupDrawables();
    }

    /**
     * All four constructors run this, so the child views are added before any inflation callback.
     * Below Honeycomb the blue, red and dark-blue sets are replaced so every position, ends
     * included, uses the middle image.
     */
    private void setupDrawables() {
        inflate(getContext(), R.layout.cpu_guard_progress_bar, this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            blueDrawables = new Integer[]{
                    R.drawable.cpu_guard_progress_bar_middle_blue,
                    R.drawable.cpu_guard_progress_bar_middle_blue,
                    R.drawable.cpu_guard_progress_bar_middle_blue,
                    R.drawable.cpu_guard_progress_bar_middle_blue,
                    R.drawable.cpu_guard_progress_bar_middle_blue};
            redDrawables = new Integer[]{
                    R.drawable.cpu_guard_progress_bar_middle_red,
                    R.drawable.cpu_guard_progress_bar_middle_red,
                    R.drawable.cpu_guard_progress_bar_middle_red,
                    R.drawable.cpu_guard_progress_bar_middle_red,
                    R.drawable.cpu_guard_progress_bar_middle_red};
            darkBlueDrawables = new Integer[]{
                    R.drawable.cpu_guard_progress_bar_middle_dark_blue,
                    R.drawable.cpu_guard_progress_bar_middle_dark_blue,
                    R.drawable.cpu_guard_progress_bar_middle_dark_blue,
                    R.drawable.cpu_guard_progress_bar_middle_dark_blue,
                    R.drawable.cpu_guard_progress_bar_middle_dark_blue};
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // These lookups find the children added by inflate in setupDrawables; setProgress reads
        // barImages, so it needs this to have run first.
        firstImage = (ImageView) findViewById(R.id.cpu_guard_progress_bar_first);
        middleImage1 = (ImageView) findViewById(R.id.cpu_guard_progress_bar_middle1);
        middleImage2 = (ImageView) findViewById(R.id.cpu_guard_progress_bar_middle2);
        middleImage3 = (ImageView) findViewById(R.id.cpu_guard_progress_bar_middle3);
        lastImage = (ImageView) findViewById(R.id.cpu_guard_progress_bar_last);

        barImages = new ImageView[] {
                firstImage, middleImage1, middleImage2, middleImage3, lastImage};
    }

    /**
     * Lights the first index segments and darkens the rest, and at 4 or more the palette turns
     * red. Index 2 gives segments 0 and 1 blue and 2 to 4 dark blue. Index 4 gives 0 to 3 red and
     * segment 4 dark red. Any value of 5 or more turns all five red, and 0 or less turns all dark
     * blue, so out-of-range values are clamped rather than rejected.
     */
    public void setProgress(int index) {
        for (int i = 0; i < segmentCount; i ++) {
            if (index >= 5) {
                barImages[i].setImageResource(redDrawables[i]);
            }
            else if (index <= 0) {
                barImages[i].setImageResource(darkBlueDrawables[i]);
            }
            else if (i < index) {
                if (index >= 4) barImages[i].setImageResource(redDrawables[i]);
                else barImages[i].setImageResource(blueDrawables[i]);
            }
            else {
                if (index >= 4) barImages[i].setImageResource(darkRedDrawables[i]);
                else barImages[i].setImageResource(darkBlueDrawables[i]);
            }
        }
    }

}
