/*
 * Assembles the call card screen for an activity. createCardView reads ad_type and info_type from
 * the activity's intent, picks an information card and an ad card, runs each one through
 * initViews, bindData, setBackground and getView, and stacks their views vertically in a padded
 * LinearLayout. Each choice is also recorded through SettingsWriter as a card key and a display
 * style. For every info type except 61143 and 61154 it then installs a decor view touch listener
 * that finishes the activity on taps outside the card; that listener reads cardView and
 * visibleRect.
 */
package com.renrelix.fsdk.callcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;
import com.renrelix.fsdk.callmonitor.util.DeviceInfo;
import com.renrelix.fsdk.callmonitor.util.Logger;
import com.renrelix.fsdk.callmonitor.util.SettingsWriter;

public class CallCardFactory {
    /**
     * Holds the last layout built by createCardView; the outside-touch listener reads it on each
     * event.
     */
    private View cardView;
    /**
     * getGlobalVisibleRect refills this on every touch, and createCardView clears it each time it
     * builds a card.
     */
    public Rect visibleRect = new Rect();

    /**
     * Returns null only when activity is null. Every info type yields an info card, and every type
     * also yields an ad card, except 61143 and 61145 when the title extra is missing.
     */
    public View createCardView(Activity activity) {
        View contentView = null;
        if (activity != null) {
            BaseCard infoCard = null;
            visibleRect.setEmpty();
            BaseCard adCard = null;

            Intent intent = activity.getIntent();
            // ad type 5 shows a banner ad, any other type a native half card
            int adType = intent.getIntExtra("ad_type", 5);
            String title = intent.getStringExtra("title");

            Logger.logWarning("SDK", " activity get form extra :: " + adType);
            Logger.logWarning("SDK", " preference get " + ConfigStore.getInstance().getInt("adType", 123));


            int infoType = intent.getIntExtra("info_type", 61150);
            // Types 61143 and 61145 show a SpamCard; 61150 and any unknown type show an InfoCard;
            // 61154 shows a TagCard; 61155 and 61156 show a MissedCard. For example, ad_type 3
            // with info_type 61154 gives a TagCard followed by a HalfBannerCard and writes tagcard
            // with displaynat.
            switch (infoType) {
                case 61143:
                    if (title != null) {
                        if (adType == 5) {
                            adCard = new BannerCard(activity);
                            SettingsWriter.getInstance().writeSetting("spamcard2", "displayban");
                        } else {
                            adCard = new HalfBannerCard(activity);
                            SettingsWriter.getInstance().writeSetting("spamcard2", "displaynat");
                        }
                    }
                    infoCard = new SpamCard(activity);
                    break;
                case 61145:
                    if (title != null) {
                        if (adType == 5) {
                            adCard = new BannerCard(activity);
                            SettingsWriter.getInstance().writeSetting("spamcard", "displayban");
                        } else {
                            adCard = new HalfBannerCard(activity);
                            SettingsWriter.getInstance().writeSetting("spamcard", "displaynat");
                        }
                    }
                    infoCard = new SpamCard(activity);
                    break;
                case 61150:
                    if (adType == 5) {
                        adCard = new BannerCard(activity);
                        SettingsWriter.getInstance().writeSetting("infocard", "displayban");
                    } else {
                        adCard = new HalfBannerCard(activity);
                        SettingsWriter.getInstance().writeSetting("infocard", "displaynat");
                    }
                    infoCard = new InfoCard(activity);
                    break;
                case 61154:
                    if (adType == 5) {
                        adCard = new BannerCard(activity);
                        SettingsWriter.getInstance().writeSetting("tagcard", "displayban");
                    } else {
                        adCard = new HalfBannerCard(activity);
                        SettingsWriter.getInstance().writeSetting("tagcard", "displaynat");
                    }
                    infoCard = new TagCard(activity);
                    break;
                case 61155:
                case 61156:
                    if (adType == 5) {
                        adCard = new BannerCard(activity);
                        SettingsWriter.getInstance().writeSetting("misscard", "displayban");
                    } else {
                        adCard = new HalfBannerCard(activity);
                        SettingsWriter.getInstance().writeSetting("misscard", "displaynat");
                    }
                    infoCard = new MissedCard(activity);
                    break;
                // Unknown info types reuse the InfoCard layout but are recorded under the spamcard
                // key, the same key as 61145.
                default:
                    if (adType == 5) {
                        adCard = new BannerCard(activity);
                        SettingsWriter.getInstance().writeSetting("spamcard", "displayban");
                    } else {
                        adCard = new HalfBannerCard(activity);
                        SettingsWriter.getInstance().writeSetting("spamcard", "displaynat");
                    }
                    infoCard = new InfoCard(activity);
                    break;

            }

            LinearLayout mainLayout = new LinearLayout(activity);
            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // Applies 5 dp of padding on all four sides, converted to pixels for the device
            // density.
            int padding = DeviceInfo.dpToPx(5.0F);
            mainLayout.setPadding(padding, padding, padding, padding);
            mainLayout.setOrientation(LinearLayout.VERTICAL);

            // The info card is added first, so it sits above the ad in the vertical layout.
            if (infoCard != null) {
                infoCard.initViews();
                infoCard.bindData();
                // Type 61145 skips this call. For the other types the blue header is requested,
                // although SpamCard's setBackground ignores resId and chooses its own drawable
                // from missed.
                if (infoType != 61145) {
                    infoCard.setBackground(R.drawable.du_caller_blue_header_bg);
                }
                View infoView = infoCard.getView();
                mainLayout.addView(infoView);
            }

            if (adCard != null) {
                adCard.initViews();
                adCard.bindData();
                // Banner ads get the ad background and half cards get the white bottom background,
                // matching the card class chosen earlier from the same adType.
                if (adType == 5) {
                    adCard.setBackground(R.drawable.renrelix_ad_bg);
                } else {
                    adCard.setBackground(R.drawable.du_caller_white_bottom_bg);
                }
                View adView = adCard.getView();
                mainLayout.addView(adView);
            }

            // Types 61143 and 61154 stay open on outside taps; every other type closes when the
            // user touches outside the card.
            if (infoType != 61143 && infoType != 61154) {
                Logger.logWarning("SDK", "todo finish acivity infoType :: " + infoType);
                finishOnOutsideTouch(activity);
            }

            contentView = mainLayout;
            // Stored for the touch listener, which was registered just above but runs only on
            // later touch events, after this assignment.
            cardView = contentView;

        }
        return contentView;
    }

    // finishes the activity when a touch lands outside the card
    protected void finishOnOutsideTouch(final Activity activity) {
        // The listener sits on the decor view, so the touch position is compared against the
        // card's visible rect in the decor view's (root) coordinates.
        activity.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Logger.logWarning("SDK", "gotoFinishActivity infoType :: ");
                // The bounds are recomputed on each touch, so they follow any layout change to the
                // card after creation.
                cardView.getGlobalVisibleRect(visibleRect);
                if (visibleRect != null) {
                    if (!visibleRect.contains((int)event.getX(),(int)event.getY())) {
                        activity.finish();
                    }
                }
                // Returning false leaves the event unconsumed, so the decor view still handles the
                // touch as usual.
                return false;
            }
        });
    }

}
