/*
 * Draws a stroked circle that grows clockwise from the top as progress goes from 0 to 1 over one
 * second, then adds a check mark once progress reaches 1. playAnimation drives progress through a
 * value animator whose updates redraw the view, and the caller's listener is attached to that
 * animator.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.coolermobile.devicecooler.R;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * "Nothing to cool" animation: a circle is drawn round, then a check mark appears in it.
 */
public class CPUPerfectView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private float progress;

    public CPUPerfectView(Context context) {
        super(context);
        init();
    }

    public CPUPerfectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(getResources().getColor(R.color.cooler_text_white));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp, so at density 2 it is 8 px.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
    }

    /**
     * Plays the animation; the listener hears its start and end.
     */
    public void playAnimation(AnimatorListenerAdapter listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.addListener(listener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The radius leaves one stroke width from the nearer edge: a 200x100 view with an 8 px
        // stroke gives r = 42, with the circle centred at (100, 50).
        float r = Math.min(w, h) / 2 - paint.getStrokeWidth();
        circle.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps 360 * progress clockwise, so
        // progress 0.25 draws a quarter arc.
        canvas.drawArc(circle, -90, 360 * progress, false, paint);
        // The check appears only at the animator's end value of 1. It is two lines: from left of
        // centre down to just below centre, then up to the right.
        if (progress >= 1f) {
            canvas.drawLine(w / 2 - r / 2, h / 2, w / 2 - r / 8, h / 2 + r / 3, paint);
            canvas.drawLine(w / 2 - r / 8, h / 2 + r / 3, w / 2 + r / 2, h / 2 - r / 3, paint);
        }
    }
}
