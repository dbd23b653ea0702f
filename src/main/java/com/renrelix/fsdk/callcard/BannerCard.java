/*
 * Builds the banner advertisement card. initViews inflates the banner layout and caches its icon,
 * title, description and download views. bindData then fills those views from the intent fields
 * that BaseCard parsed, and makes the whole card and the download view open the market page for
 * packageName and finish the activity. initViews must run before bindData, getView and
 * setBackground, because all three act on rootView, which stays null until inflation; bindData and
 * setBackground do nothing while it is null.
 */
package com.renrelix.fsdk.callcard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;
import com.renrelix.fsdk.callmonitor.util.Logger;

public class BannerCard extends BaseCard {
    private View rootView = null;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView downloadView;

    public BannerCard(Activity activity) {
        super(activity);
    }

    /**
     * Inflates with a null parent, so the root gets no layout params from a container;
     * CallCardFactory adds the returned view to its own vertical layout afterwards.
     */
    protected void initViews() {

        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        if (inflater != null) {
            rootView = inflater
                    .inflate(R.layout.renrelix_adbanner_layout, null);
            iconView = (ImageView) rootView
                    .findViewById(R.id.du_caller_banner_icon);
            titleView = (TextView) rootView
                    .findViewById(R.id.du_caller_banner_title);
            descView = (TextView) rootView
                    .findViewById(R.id.du_caller_banner_desc);
            downloadView = (TextView) rootView
                    .findViewById(R.id.du_caller_banner_download);
            
            // Forces the download button and icon visible, whatever visibility the layout gives
            // them.
            downloadView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);

        }



    }

    protected void bindData() {
        if (rootView != null) {
            // The card root and the download view get the same action, so a tap anywhere on the
            // banner opens the market listing for packageName and then closes the hosting
            // activity.
            rootView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ContactUtils.openMarket(packageName);
                    if (activityRef != null) {
                        activityRef.get().finish();
                    }
                }
            });
            Logger.logWarning("SDK", "icon url == " + iconUrl);
            // The image loader fetches the icon from iconUrl, the icon_url extra, in the
            // background and places it in iconView when it arrives.
            imageLoader.displayImage(iconUrl, iconView);
            titleView.setText(title);
            descView.setText(shortDesc);
            downloadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ContactUtils.openMarket(packageName);
                    if (activityRef != null) {
                        activityRef.get().finish();
                    }
                }
            });


        }
    }

    protected View getView() {
        return rootView;
    }

    @Override
    protected void setBackground(int resId) {
        if (rootView != null) {
            rootView.setBackgroundResource(resId);
        }
    }

}
