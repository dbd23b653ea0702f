/*
 * Draws a tube outline with a mercury bar filled from the bottom up to the fraction held in level.
 * setAnimationEnabled(true) replaces any running animator with one that swings level from 0.8 to
 * 0.3 and back forever, and false only stops it. complete() and detaching from the window both
 * cancel the animator, and complete then fixes level at 0.3.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.coolermobile.devicecooler.R;

/**
 * A thermometer tube. While the animation is enabled the mercury moves up and down; complete()
 * stops it at the cooled level.
 */
public class ThermometerView extends View {

    private static final float HOT_LEVEL = 0.8f;
    private static final float COOLED_LEVEL = 0.3f;

    private final Paint tubePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mercuryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // mercury height, 0 to 1 of the tube
    private float level = HOT_LEVEL;
    private ValueAnimator animator;

    public ThermometerView(Context context) {
        super(context);
        init();
    }

    public ThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tubePaint.setColor(getResources().getColor(R.color.cooler_text_white));
        tubePaint.setStyle(Paint.Style.STROKE);
        tubePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        mercuryPaint.setColor(getResources().getColor(R.color.cooler_mercury));
    }

    public void setAnimationEnabled(boolean enabled) {
        // Cancelling first means only one animator drives level, so repeated calls do not stack
        // animators.
        stopAnimation();
        if (enabled) {
            animator = ValueAnimator.ofFloat(HOT_LEVEL, COOLED_LEVEL);
            animator.setDuration(1500);
            // REVERSE with INFINITE runs 0.8 to 0.3 and then back to 0.8, each leg taking 1.5 s.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setLevel((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * Stops the animation and shows the cooled level.
     */
    public void complete() {
        stopAnimation();
        // Level is set after cancelling, so no later animator update can move it off 0.3.
        setLevel(COOLED_LEVEL);
    }

    private void setLevel(float value) {
        level = value;
        invalidate();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless animator stops when the view leaves the window. Nothing restarts it on
        // reattach; setAnimationEnabled must be called again.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = tubePaint.getStrokeWidth();
        float w = getWidth();
        float h = getHeight();
        // The mercury sits two stroke widths inside the tube and its height is level times the
        // inner height (h minus four strokes). For example, h = 200 and a 4 px stroke at level 0.5
        // give a top of 200 - 184 * 0.5 - 8 = 100 and a bottom of 192.
        canvas.drawRect(inset * 2, h - (h - inset * 4) * level - inset * 2, w - inset * 2, h - inset * 2, mercuryPaint);
        // The tube is drawn after the mercury so its outline stays on top.
        canvas.drawRect(inset, inset, w - inset, h - inset, tubePaint);
    }
}
