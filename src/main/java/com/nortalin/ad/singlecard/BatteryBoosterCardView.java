/*
 * A full-width promotional card that alternates between two app promotions each time one is
 * constructed. init() inflates the layout, sizes the banner and calls bindCardContent(). That
 * method picks the variant from a stored flag, fills the texts and images, reports the show
 * through the stats helpers and logs an event, then flips the flag so the next card shows the
 * other variant. A click on the card or its button reports the stored stats data, logs a click
 * event and records the target package.
 */
package com.nortalin.ad.singlecard;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.resultcard.b_2;
import com.baidu.scenery.a.f;
import com.nortalin.cpucooler.cooldown.CardUrlTemplates;
import com.nortalin.cpucooler.cooldown.EventTracker;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.coolermobile.devicecooler.R;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.stats.h;
import com.duapps.ad.stats.k;
import com.duapps.ad.view.CommonRippleTextView;

import java.util.Random;

public class BatteryBoosterCardView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private View contentView;

    // View
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private CommonRippleTextView actionButton;
    private ImageView bannerImage;

    private String targetPackage;
    private boolean isSpeedBooster;
    private String clickStatsTag;
    /**
     * Built in bindCardContent and reused on click, so the show and the click refer to the same ad
     * data.
     */
    private h statsData;

    private int imageWidth;
    private int imageHeight;

    public BatteryBoosterCardView(Context context) {
        super(context);
        init(context);
    }

    public BatteryBoosterCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BatteryBoosterCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // View初始化
    protected void init(Context ctx) {

        context = ctx;

        // Banner width is the screen width minus the card padding on both sides, and the height
        // keeps a 1.9:1 ratio; for example, 1080 px wide with 24 px padding gives 1032 × 543.
        imageWidth = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.exit_card_padding) * 2;
        imageHeight = (int) (imageWidth / 1.9);

        // Inflating with this as the root returns the frame itself, so the click listener set next
        // covers the whole card.
        contentView = inflate(context, R.layout.ad_single_card_layout, this);
        contentView.setOnClickListener(this);

        titleView = (TextView) contentView.findViewById(R.id.ad_title);

        // Looked up on the frame rather than on contentView, which is the same object here.
        descView = (TextView) findViewById(R.id.ad_desc);

        iconView = (ImageView) contentView.findViewById(R.id.ad_icon);

        actionButton = (CommonRippleTextView) contentView.findViewById(R.id.ad_dl);
        actionButton.setOnClickListener(this);

        bannerImage = (ImageView) contentView.findViewById(R.id.ad_image);

        ShimmerLJYFrameLayout shimmerLayout = (ShimmerLJYFrameLayout) contentView.findViewById(R.id.shimmer_container);
        shimmerLayout.setAutoStart(true);

        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        // Reassigning the params applies the computed size before the first layout.
        bannerImage.setLayoutParams(params);

        // Content is bound once, during construction, so the variant shown is fixed for the life
        // of this view.
        bindCardContent();
    }

    private void bindCardContent() {

        // The flag read here is flipped at the end of this method, so consecutive cards alternate
        // variants.
        isSpeedBooster = GlobalConfig.isShowBooster();

        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        String template;
        String showEventCode;
        int placementId;
        if (isSpeedBooster) {
            targetPackage = "com.dianxinos.optimizer.duplay";
            bannerImage.setImageResource(R.drawable.new_res_page_booster);
            iconView.setImageResource(R.drawable.new_res_page_icon_booster);

            titleView.setText("DU Speed Booster");
            int result = f.a(context);
            // Values of 3 or less are replaced with a random value from 5 to 10, since nextInt(6)
            // yields 0 to 5.
            if (result <= 3) {
                result = new Random().nextInt(6) + 5;
            }
            descView.setText(Html.fromHtml(getResources().getString(R.string.scenery_card_booster_content, result)));
            actionButton.setText(R.string.scenery_card_booster_button);

            template = CardUrlTemplates.boosterUrlTemplate;
            showEventCode = "scbcs";
            clickStatsTag = "scbcc";
            placementId = -4401;
        } else {
            targetPackage = "com.dianxinos.dxbs";
            bannerImage.setImageResource(R.drawable.new_res_page_battery);
            iconView.setImageResource(R.drawable.new_res_page_icon_battery);

            titleView.setText("DU Battery Saver");
            int result = f.a(context);
            if (result <= 3) {
                result = new Random().nextInt(6) + 5;
            }
            double time = com.baidu.resultcard.common.a_2.a(b_2.c());
            // The value is split into whole hours and leftover minutes; for example, 5000 gives h
            // = 1 and m = 23 (5000 − 3600 = 1400, and 1400 / 60 = 23).
            int h = (int) (time / 3600);
            int m = (int) ((time - h * 3600) / 60);
            descView.setText(Html.fromHtml(getResources().getString(R.string.scenery_card_battery_content, result, h, m)));
            actionButton.setText(R.string.scenery_card_battery_button);

            template = CardUrlTemplates.batteryUrlTemplate;
            showEventCode = "scbs";
            clickStatsTag = "scbc";
            placementId = -4402;
        }

        // The URL template is filled with two fixed values, and this data, with its placement id
        // and target package, is shared by the show report below and the click report in onClick.
        AdData adData = AdData.a(context, placementId, "", targetPackage, String.format(template, "resultcard", "bdct"));
        statsData = new h(adData);
        k.h(context, statsData);

        // Both variants log under the same category, and only the event code differs.
        EventTracker.logEvent("scrpc", showEventCode);

        // 记录展示状态，为了在需要切换 booster卡片时，做判断。
        GlobalConfig.setShowBooster(!isSpeedBooster);
    }

    @Override
    public void onClick(View v) {
        // A new reporter instance is made for each click and given the stats data built at bind
        // time.
        new com.duapps.ad.stats.f(context).a(statsData);

        EventTracker.logEvent("scrpc", clickStatsTag);

        GlobalConfig.recordPackageInstall(targetPackage);
    }

}
