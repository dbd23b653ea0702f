package com.nortalin.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.coolermobile.devicecooler.R;
import com.duapps.ad.base.ImageLoaderHelper;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.f;
import com.duapps.ad.stats.h;
import com.duapps.ad.stats.k;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Card showing one native ad in the shared ad_single_card_layout. With liteCreativeEnabled the
 * cover image is left out.
 */
public class BaseCardView extends FrameLayout implements View.OnClickListener {

    protected Context context;
    protected NativeAd nativeAd;
    protected boolean liteCreativeEnabled;

    private AdClickListener clickListener;

    public BaseCardView(Context context, NativeAd nativeAd, boolean liteCreativeEnabled) {
        super(context);
        this.context = context;
        this.nativeAd = nativeAd;
        this.liteCreativeEnabled = liteCreativeEnabled;
        initViews();
    }

    private void initViews() {
        View contentView = inflate(context, R.layout.ad_single_card_layout, this);
        // The whole card and the action button both report to the click listener.
        contentView.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.ad_title);
        TextView descView = (TextView) findViewById(R.id.ad_desc);
        ImageView iconView = (ImageView) findViewById(R.id.ad_icon);
        TextView actionButton = (TextView) findViewById(R.id.ad_dl);
        ImageView coverImage = (ImageView) findViewById(R.id.ad_image);
        actionButton.setOnClickListener(this);

        titleView.setText(nativeAd.getAdTitle());
        descView.setText(nativeAd.getAdShortDesc());
        actionButton.setText(nativeAd.getAdCallToAction());

        ImageLoader imageLoader = ImageLoaderHelper.getInstance(context);
        imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView);
        if (liteCreativeEnabled) {
            coverImage.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), coverImage);
        }
    }

    /**
     * The ad's channel type.
     */
    public int getSourceType() {
        return nativeAd.getAdChannelType();
    }

    /**
     * Records one impression of the ad.
     */
    public void onShow() {
        k.h(context, statsRecord());
    }

    /**
     * The stats record of this ad; its link is the market page of the ad's package.
     */
    private h statsRecord() {
        String pkgName = nativeAd.getPkgName();
        return new h(AdData.a(context, 0, nativeAd.getAdSource(), pkgName, "market://details?id=" + pkgName));
    }

    public void setDXClickListener(AdClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Records the click and opens the ad, then tells the listener.
        new f(context).a(statsRecord());
        if (clickListener != null) {
            clickListener.onAdClick();
        }
    }
}
