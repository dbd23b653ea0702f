// Stand-in for the ad SDK's ripple text view: a plain TextView.
package com.duapps.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CommonRippleTextView extends TextView {

    public CommonRippleTextView(Context context) {
        super(context);
    }

    public CommonRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRippleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
