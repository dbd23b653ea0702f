/*
 * Builds the larger native ad card. initViews inflates the half layout and caches the icon, title,
 * description, main image and download views. bindData fills them from BaseCard's intent fields
 * and loads both iconUrl and imageUrl through the shared image loader. A tap on the card or on the
 * download view opens the market page for packageName and finishes the activity. initViews must
 * run first, because bindData and setBackground do nothing while rootView is null.
 */
package com.renrelix.fsdk.callcard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;

public class HalfBannerCard extends BaseCard {
    private View rootView = null;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ImageView imageView;
    private TextView downloadView;

    public HalfBannerCard(Activity activity) {
        super(activity);

    }

    protected void initViews() {

        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        if (inflater != null) {
            rootView = inflater.inflate(R.layout.renrelix_adhalf_layout, null);
            iconView = (ImageView) rootView
                    .findViewById(R.id.du_caller_half_icon);
            titleView = (TextView) rootView
                    .findViewById(R.id.du_caller_banner_title);
            descView = (TextView) rootView
                    .findViewById(R.id.du_caller_banner_desc);
            downloadView = (TextView) rootView
                    .findViewById(R.id.du_caller_half_download);
            imageView = (ImageView) rootView.findViewById(R.id.du_caller_half_img);
            
            downloadView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);

        }


    }

    protected void bindData() {
        if (rootView != null) {
            // Uses the same action as the download view, so the whole card works as a market link.
            rootView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ContactUtils.openMarket(packageName);
                    if (activityRef != null) {
                        activityRef.get().finish();
                    }
                }
            });

            imageLoader.displayImage(iconUrl, iconView);
            titleView.setText(title);
            descView.setText(shortDesc);
            downloadView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ContactUtils.openMarket(packageName);
                    if (activityRef != null) {
                        activityRef.get().finish();
                    }
                }
            });

            // Loads the img_url creative into the main image view, which the half layout has and
            // the banner layout does not.
            imageLoader.displayImage(imageUrl, imageView);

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
