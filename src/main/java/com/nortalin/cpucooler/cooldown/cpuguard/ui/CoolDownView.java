/*
 * Draws a filled downward arrow whose tip moves from one arrow length below the top to the bottom
 * edge as progress runs from 0 to 1 over DURATION. playAnimation calls the listener's start
 * callback, redraws on each animator update and calls the end callback when the animator ends.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.coolermobile.devicecooler.R;

/**
 * Cool-down animation: an arrow falls from the top of the view to the bottom.
 */
public class CoolDownView extends View {

    public interface CoolDownListener {
        void onCoolDownStart();

        void onCoolDownEnd();
    }

    private static final long DURATION = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    // 0 at the top, 1 at the bottom
    private float progress;

    public CoolDownView(Context context) {
        super(context);
        init();
    }

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(getResources().getColor(R.color.cooler_text_white));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Calls onCoolDownStart, plays the fall, then calls onCoolDownEnd.
     */
    public void playAnimation(final CoolDownListener listener) {
        // This runs synchronously, before the animator exists, so the listener must be non-null.
        listener.onCoolDownStart();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onCoolDownEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The arrow size is a quarter of the shorter side, so a 400x800 view gives a size of 100.
        float size = Math.min(w, h) / 4;
        float cx = w / 2;
        // The tip starts at size, so the whole arrow fits at the top, and ends at h. For h = 800
        // and size 100, progress 0.5 gives 100 + 700 * 0.5 = 450.
        float tip = size + (h - size) * progress;
        // shaft and head of the arrow, tip at the current height
        canvas.drawRect(cx - size / 6, tip - size, cx + size / 6, tip - size / 2, paint);
        // The path is reset on every draw so earlier triangles do not pile up. The head spans size
        // in width at half a size above the tip and narrows to the tip, while the shaft above it
        // is a third of size wide.
        arrow.reset();
        arrow.moveTo(cx - size / 2, tip - size / 2);
        arrow.lineTo(cx + size / 2, tip - size / 2);
        arrow.lineTo(cx, tip);
        arrow.close();
        canvas.drawPath(arrow, paint);
    }
}
