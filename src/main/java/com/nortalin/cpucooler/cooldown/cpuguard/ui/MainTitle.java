/*
 * Builds a horizontal, vertically centred bar in code: a square left ImageView, a TextView that
 * takes all remaining width, and a square right ImageView. Both buttons start GONE and take no
 * space until their icon setter runs, which also makes them visible. Click listeners may be set at
 * any time but only matter once the button is shown.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coolermobile.devicecooler.R;

/**
 * Title bar: a left icon button, the title and a right icon button. Each button stays hidden
 * until its icon is set.
 */
public class MainTitle extends LinearLayout {

    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleView;

    public MainTitle(Context context) {
        super(context);
        init();
    }

    public MainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same padding is used on both sides of the title and inside each button.
        int padding = getResources().getDimensionPixelSize(R.dimen.cooler_title_padding);

        leftButton = makeButton();
        addView(leftButton);

        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.cooler_text_white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 makes the title fill the space the buttons leave. This keeps the
        // right button at the far end even when the left one is hidden.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightButton = makeButton();
        addView(rightButton);
    }

    private ImageView makeButton() {
        // Buttons are squares whose side is the title height, and the icon is scaled to fit inside
        // the padding.
        int size = getResources().getDimensionPixelSize(R.dimen.cooler_title_height);
        int padding = getResources().getDimensionPixelSize(R.dimen.cooler_title_padding);
        ImageView button = new ImageView(getContext());
        button.setLayoutParams(new LayoutParams(size, size));
        button.setPadding(padding, padding, padding, padding);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // GONE rather than INVISIBLE, so a button without an icon leaves no gap.
        button.setVisibility(GONE);
        return button;
    }

    public void setLeftButtonIcon(int resId) {
        leftButton.setImageResource(resId);
        leftButton.setVisibility(VISIBLE);
    }

    public void setLeftButtonOnclickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setRightButtonIcon(int resId) {
        rightButton.setImageResource(resId);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonOnclickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * true while the right button is shown.
     */
    public boolean isEmergencyShow() {
        // Only setRightButtonIcon makes this button visible, so this is true once a right icon has
        // been set.
        return rightButton.getVisibility() == VISIBLE;
    }
}
