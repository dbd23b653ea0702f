/*
 * Holds the state that every call card shares. The constructor keeps the activity only through a
 * weak reference and copies the call and ad details from the activity's launching intent into
 * protected fields that subclasses read when binding. Subclasses implement the four abstract
 * steps, which CallCardFactory calls in the order initViews, bindData, setBackground, getView.
 */
package com.renrelix.fsdk.callcard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.duapps.ad.base.ImageLoaderHelper;
import com.renrelix.fsdk.core.AppContextHolder;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public abstract class BaseCard {
    protected String packageName;
    protected String title;
    protected String shortDesc;
    protected String iconUrl;
    protected String source;
    protected String imageUrl;
    protected boolean missed;
    protected long duration;
    protected long startTime;
    protected PhoneNumberInfo callInfo;

    protected ImageLoader imageLoader;
    /**
     * Weak, so the card alone does not stop the activity from being garbage collected; subclasses
     * call get() when they inflate views and when they handle clicks.
     */
    protected WeakReference<Activity> activityRef;

    protected int infoType;
    protected int adType;

    public BaseCard(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        imageLoader = ImageLoaderHelper.getInstance(AppContextHolder.appContext);

        Intent intent = activityRef.get().getIntent();
        iconUrl = intent.getStringExtra("icon_url");
        title = intent.getStringExtra("title");
        shortDesc = intent.getStringExtra("short_desc");
        source = intent.getStringExtra("source");
        imageUrl = intent.getStringExtra("img_url");

        callInfo = intent.getParcelableExtra("call_info");
        // Missing extras fall back to ad type 5 and info type 61150, the same defaults that
        // CallCardFactory uses, so each card and the factory agree on which branch was picked.
        adType = intent.getIntExtra("ad_type", 5);
        infoType = intent.getIntExtra("info_type", 61150);

        missed = intent.getBooleanExtra("missed", false);
        // Both times default to 0 when absent, and subclasses treat a startTime of 0 or less as
        // having no time to show.
        duration = intent.getLongExtra("duration", 0);
        startTime = intent.getLongExtra("startTime", 0);

        packageName = intent.getStringExtra("packageName");
    }

    protected abstract void initViews();

    protected abstract View getView();

    protected abstract void bindData();

    protected abstract void setBackground(int resId);

}
