// Stand-in for the animation library's value animator: hands on to android.animation.ValueAnimator.
package com.c.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class n extends a_2 {

    private final ValueAnimator animator;

    private n(ValueAnimator animator) {
        this.animator = animator;
    }

    /** Animates between the given float values. */
    public static n b(float... values) {
        return new n(ValueAnimator.ofFloat(values));
    }

    /** Sets the duration in ms. */
    public n c(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Adds an update listener. */
    public void a(final b listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(n.this);
            }
        });
    }

    /** Adds a start/end listener. */
    public void a(final com.c.a.b listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.b(n.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(n.this);
            }
        });
    }

    /** Starts the animation. */
    public void a() {
        animator.start();
    }

    /** The current animated value. */
    public Object m() {
        return animator.getAnimatedValue();
    }

    /** Update listener, told on every animation frame. */
    public interface b {
        void a(n animation);
    }
}
