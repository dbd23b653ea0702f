/*
 * Paints its background with one of three resource colours, either at once through setColorType or
 * faded over 1.5 s through startColorAnimation. currentColor holds the last colour applied, so a
 * fade starts from whatever is showing, including a colour partway through another fade. Before
 * any colour is set it is 0, so a first fade starts from fully transparent.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.coolermobile.devicecooler.R;

/**
 * Screen background whose colour tells the state: red hot, blue normal, green cooled.
 */
public class GradientView extends View {

    public enum GradientColor {
        BLUE, RED, GREEN
    }

    private static final long COLOR_DURATION = 1500;

    private int currentColor;

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorType(GradientColor type) {
        setColor(colorOf(type));
    }

    /**
     * Fades the background from the current colour to the target's.
     */
    public void startColorAnimation(GradientColor target) {
        // ArgbEvaluator blends each channel, alpha included, between the start and target colours.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, colorOf(target));
        animator.setDuration(COLOR_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setColor(int color) {
        // The colour is stored before it is applied so the next fade knows where to start.
        currentColor = color;
        setBackgroundColor(color);
    }

    private int colorOf(GradientColor type) {
        switch (type) {
            case RED:
                return getResources().getColor(R.color.cooler_gradient_red);
            case GREEN:
                return getResources().getColor(R.color.cooler_gradient_green);
            // BLUE falls through to here, along with any other value.
            default:
                return getResources().getColor(R.color.cooler_gradient_blue);
        }
    }
}
