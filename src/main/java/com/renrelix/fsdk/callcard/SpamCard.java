/*
 * Shows the spam card, whose layout depends on the missed extra. A missed call gets an identify
 * layout that displays the number, tag, time, location and server info. A call that was not missed
 * gets a layout with spam, not-spam and close buttons. The card is its own click listener for
 * those buttons; a spam or not-spam answer is stored per number in ConfigStore, so each number is
 * rated once, and a spam answer is also sent through NumberQueryApi. setBackground ignores the
 * requested resource and applies the background chosen from missed.
 */
package com.renrelix.fsdk.callcard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.core.AppContextHolder;
import com.renrelix.fsdk.callmonitor.api.NumberQueryApi;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;
import com.renrelix.fsdk.callmonitor.util.SettingsWriter;
import com.renrelix.fsdk.callmonitor.util.TimeUtils;

public class SpamCard extends BaseCard implements View.OnClickListener {
    private View rootView;
    private TextView infoView;
    private TextView numberView;
    private Button spamButton;
    private Button notSpamButton;
    private ImageView closeButton;
    private TextView spamView;
    private TextView timeView;
    private LinearLayout locLayout;
    private TextView locView;
    private TextView serverView;

    public SpamCard(Activity activity) {
        super(activity);

    }

    @Override
    protected void initViews() {
        if (activityRef != null) {

            // The missed layout shows details only and has no buttons, so spamButton,
            // notSpamButton and closeButton stay null.
            if (missed) {
                rootView = View.inflate(activityRef.get(),
                        R.layout.renrelix_identify_layout, null);

                infoView = (TextView) rootView
                        .findViewById(R.id.du_caller_spam_info);
                numberView = (TextView) rootView
                        .findViewById(R.id.du_caller_spam_number);
                spamView = (TextView) rootView
                        .findViewById(R.id.du_caller_spam_spam);
                timeView = (TextView) rootView
                        .findViewById(R.id.du_caller_spam_time);
                locView = (TextView) rootView
                        .findViewById(R.id.du_caller_spam_loc);
                serverView = (TextView) rootView
                        .findViewById(R.id.du_caller_spam_server);
                locLayout = (LinearLayout) rootView.findViewById(R.id.du_caller_call_spam_loc_ll);

                // A non-null source extra colours the location strip red; without it the strip
                // uses the spam background drawable.
                if (source != null) {
                    locLayout.setBackgroundResource(R.color.red_below_color);
                } else {
                    locLayout.setBackgroundResource(R.drawable.renrelix_spam_bg);
                }
            } else {
                // The layout for calls that were not missed has only the info and number texts
                // plus the three buttons, so the detail views stay null.
                rootView = View.inflate(activityRef.get(),
                        R.layout.renrelix_identify_received_layout, null);

                infoView = (TextView) rootView
                        .findViewById(R.id.du_caller_spam_info);
                numberView = (TextView) rootView
                        .findViewById(R.id.du_caller_spam_number);
                spamButton = (Button) rootView
                        .findViewById(R.id.du_caller_btn_spam);
                notSpamButton = (Button) rootView
                        .findViewById(R.id.du_caller_btn_notspam);
                closeButton = (ImageView) rootView
                        .findViewById(R.id.du_caller_call_info_close);
            }


            // The background is already set here, and setBackground later applies the same choice
            // again.
            if (missed) {
                rootView.setBackgroundResource(R.drawable.renrelix_spam_ad_bg);
            } else {
                rootView.setBackgroundResource(R.drawable.du_caller_blue_header_bg);
            }
        }


    }

    @Override
    protected void bindData() {
        if (activityRef != null && callInfo != null) {

            // The missed branch fills every detail view; the tag view disappears when the tag is
            // empty, and the time view disappears when startTime is 0 or less.
            if (missed) {
                infoView.setText(R.string.du_caller_call_spam);
                numberView.setText(callInfo.number);
                if (!TextUtils.isEmpty(callInfo.tag)) {
                    spamView.setText(callInfo.tag);
                } else {
                    spamView.setVisibility(View.GONE);
                }
                if (startTime > 0) {
                    timeView.setText(TimeUtils.formatTime(startTime));
                } else {
                    timeView.setVisibility(View.GONE);
                }

                locView.setText(callInfo.location);
                serverView.setText(callInfo.serverInfo);

            } else {
                // This branch shows only the number and sends all three buttons to onClick below;
                // the info text keeps its layout default.
                numberView.setText(callInfo.number);
                spamButton.setOnClickListener(this);
                notSpamButton.setOnClickListener(this);
                closeButton.setOnClickListener(this);
            }

        }

    }

    protected View getView() {
        return rootView;
    }

    @Override
    protected void setBackground(int resId) {
        if (rootView != null) {
            // resId is not used: the drawable follows missed exactly as in initViews, so the
            // factory calling or skipping this gives the same result.
            if (missed) {
                rootView.setBackgroundResource(R.drawable.renrelix_spam_ad_bg);
            } else {
                rootView.setBackgroundResource(R.drawable.du_caller_blue_header_bg);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The close button finishes the activity without reading or changing the stored report
        // state.
        if (view == closeButton) {
            activityRef.get().finish();
        } else {
            ConfigStore conf = ConfigStore.getInstance();
            // The flag is keyed by the phone number string, so a rating given on any earlier card
            // blocks a second one. For example, after a spam tap stores true for a number, the
            // next card for it shows the second-report toast whichever rating button is tapped.
            boolean bIsReported = conf.getBoolean(callInfo.number, false);
            if (bIsReported) {
                Toast.makeText(
                        AppContextHolder.appContext,
                        R.string.du_caller_report_second,
                        Toast.LENGTH_LONG).show();
            } else {
                if (view == spamButton) {
                    Toast.makeText(activityRef.get(), R.string.du_caller_thanks, Toast.LENGTH_LONG).show();
                    // Only a spam vote goes through NumberQueryApi, with the number, its detail,
                    // the label Spam and the value 14; a not-spam vote is only logged and
                    // remembered locally.
                    NumberQueryApi
                            .reportNumber(callInfo.number, callInfo.detail, "Spam", 14);
                    // The tap is logged under spamcard2 even when the card was opened for info
                    // type 61145.
                    if (adType == 5) {
                        SettingsWriter.getInstance().writeSetting("spamcard2", "banner_spam");
                    } else {
                        SettingsWriter.getInstance().writeSetting("spamcard2", "native_spam");
                    }
                    // Marked after the report call, so from then on the number counts as rated.
                    conf.putBoolean(callInfo.number, true);
                } else if (view == notSpamButton) {
                    Toast.makeText(activityRef.get(), R.string.du_caller_thanks, Toast.LENGTH_LONG).show();

                    if (adType == 5) {
                        SettingsWriter.getInstance().writeSetting("spamcard2", "banner_not");
                    } else {
                        SettingsWriter.getInstance().writeSetting("spamcard2", "native_not");
                    }
                    // A not-spam answer also sets the flag, so it uses up the number's single
                    // rating just as a spam answer does.
                    conf.putBoolean(callInfo.number, true);
                }

            }
        }

    }

}
