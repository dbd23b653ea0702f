/*
 * Shows a missed-call card in one of two layouts. initViews picks the plain reminder layout when
 * the caller has neither a name nor a tag or is already a contact, and the full call info layout
 * otherwise, caching only the views that layout contains. bindData then fills whichever views
 * exist, checking for null the ones that are present in only one layout. It also wires the call
 * button to log the tap, dial callInfo.number through TelephonyUtils and finish the activity.
 * initViews reads callInfo directly, so the call_info extra has to be present before it runs.
 */
package com.renrelix.fsdk.callcard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.core.AppContextHolder;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;
import com.renrelix.fsdk.callmonitor.util.SettingsWriter;
import com.renrelix.fsdk.callmonitor.util.TelephonyUtils;
import com.renrelix.fsdk.callmonitor.util.TimeUtils;

public class MissedCard extends BaseCard {
    private View rootView;
    private TextView typeView;
    private TextView nameView;
    private TextView numberView;
    private TextView identityView;
    private TextView timeView;
    private TextView tagView;
    private TextView locView;
    private TextView serverView;
    private Button callButton;

    public MissedCard(Activity activity) {
        super(activity);

    }

    @Override
    protected void initViews() {
        if (activityRef != null) {
            // numbers without name and tag, or already in the contacts, get the plain reminder layout
            if ((TextUtils.isEmpty(callInfo.name)  && TextUtils
                    .isEmpty(callInfo.tag))
                    || ContactUtils.isContact(callInfo.number)) {
                // The reminder layout has a call type label but no tag or identity view, so
                // tagView and identityView stay null.
                rootView = View
                        .inflate(activityRef.get(),
                                R.layout.renrelix_remind_layout, null);

                typeView = (TextView) rootView
                        .findViewById(R.id.du_caller_remind_call_type);

                nameView = (TextView) rootView
                        .findViewById(R.id.du_caller_remind_name);
                numberView = (TextView) rootView
                        .findViewById(R.id.du_caller_remind_number);
                timeView = (TextView) rootView
                        .findViewById(R.id.du_caller_remind_time);
                locView = (TextView) rootView
                        .findViewById(R.id.du_caller_remind_loc);
                serverView = (TextView) rootView.findViewById(R.id.du_caller_remind_server);
                callButton = (Button) rootView.findViewById(R.id.du_caller_phone_call);
            } else {
                // The info layout has no call type view, so typeView stays null; the title slot
                // holds the name and the info slot becomes identityView. For example, a number
                // that has a tag and is not a contact takes this branch, and with no name bindData
                // shows the number as its title.
                rootView = View
                        .inflate(activityRef.get(),
                                R.layout.renrelix_call_info_layout, null);


                nameView = (TextView) rootView
                        .findViewById(R.id.du_caller_call_title);
                identityView = (TextView) rootView.findViewById(R.id.du_caller_call_info);
                numberView = (TextView) rootView
                        .findViewById(R.id.du_caller_call_info_number);
                timeView = (TextView) rootView
                        .findViewById(R.id.du_caller_call_info_time);

                tagView = (TextView) rootView.findViewById(R.id.du_caller_call_tag);
                locView = (TextView) rootView.findViewById(R.id.du_caller_call_loc);
                serverView = (TextView) rootView.findViewById(R.id.du_caller_call_info_server);
                callButton = (Button) rootView.findViewById(R.id.du_caller_call_info_act);
            }

        }
    }


    @Override
    protected void bindData() {
        if (activityRef != null && callInfo != null) {
            // typeView exists only in the reminder layout.
            if (typeView != null) {
                typeView.setText(R.string.du_caller_call_miss);
            }
            numberView.setText(callInfo.number);
            if (nameView != null) {
                // Falls back to the number, so a caller without a name is labelled by their
                // number.
                if (TextUtils.isEmpty(callInfo.name)) {
                    nameView.setText(callInfo.number);
                } else {
                    nameView.setText(callInfo.name);
                }
            }

            // Unlike InfoCard, a missing time keeps the view and only clears its text, so the row
            // still takes its space.
            if (startTime > 0) {
                timeView.setText(TimeUtils.formatTime(startTime));
            } else {
                timeView.setText("");
            }

            // tagView exists only in the info layout; an empty tag hides it.
            if (tagView != null) {
                if (!TextUtils.isEmpty(callInfo.tag)) {
                    tagView.setText(callInfo.tag);
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }
            locView.setText(callInfo.location);
            serverView.setText(callInfo.serverInfo);

            // Both layouts supply a call button, and its label is replaced with the call string
            // whichever layout was inflated.
            if (callButton != null) {
                callButton.setText(R.string.du_caller_call);
                callButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Shows a toast, logs the call tap under misscard as banner_call or
                        // native_call depending on the ad style, then dials the number and closes
                        // the card.
                        Toast.makeText(AppContextHolder.appContext, "拨打电话", Toast.LENGTH_LONG).show();
                        if (adType == 5) {
                            SettingsWriter.getInstance().writeSetting("misscard", "banner_call");
                        } else {
                            SettingsWriter.getInstance().writeSetting("misscard", "native_call");
                        }
                        TelephonyUtils.callNumber(callInfo.number);
                        if (activityRef != null) {
                            activityRef.get().finish();
                        }
                    }
                });
            }
            // identityView exists only in the info layout, where it shows the identity tips string
            // in the slot that InfoCard fills with the call tips.
            if (identityView != null) {
                identityView.setText(R.string.du_caller_identity_tips);
            }
        }
    }

    @Override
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
