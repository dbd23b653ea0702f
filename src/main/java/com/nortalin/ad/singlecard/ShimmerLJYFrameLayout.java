package com.nortalin.ad.singlecard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that sweeps a light translucent band across its children, over and over, once
 * setAutoStart(true) is called. The sweep runs only while the view is attached.
 */
public class ShimmerLJYFrameLayout extends FrameLayout {

    private static final long SWEEP_DURATION = 2000;

    private final Paint bandPaint = new Paint();
    private ValueAnimator animator;
    private boolean autoStart;
    private float progress;

    public ShimmerLJYFrameLayout(Context context) {
        super(context);
    }

    public ShimmerLJYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerLJYFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        if (autoStart && getWindowToken() != null) {
            startShimmer();
        }
    }

    private void startShimmer() {
        if (animator != null) {
            return;
        }
        // Past 1 the band is off to the right, which leaves a pause between sweeps.
        animator = ValueAnimator.ofFloat(0f, 1.5f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animator == null || getWidth() == 0) {
            return;
        }
        // The band is a third of the width wide. Progress 0 puts it just left of the view, 1 just
        // right of it.
        float bandWidth = getWidth() / 3f;
        float left = -bandWidth + progress * (getWidth() + bandWidth);
        bandPaint.setShader(new LinearGradient(left, 0, left + bandWidth, 0,
                new int[] { 0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF }, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + bandWidth, getHeight(), bandPaint);
    }
}
