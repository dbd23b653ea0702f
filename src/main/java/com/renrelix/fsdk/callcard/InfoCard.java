/*
 * Shows caller details for a call. initViews inflates the call info layout and caches its text
 * views and action button. bindData fills them from the PhoneNumberInfo passed in the call_info
 * extra and from the start time. The action button logs the tap, adds the caller to the contacts
 * through ContactUtils and finishes the activity. bindData does nothing when callInfo is null, so
 * the layout's default texts stay on screen.
 */
package com.renrelix.fsdk.callcard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;
import com.renrelix.fsdk.callmonitor.util.SettingsWriter;
import com.renrelix.fsdk.callmonitor.util.TimeUtils;

public class InfoCard extends BaseCard {
    private View rootView;
    private TextView titleView;
    private TextView infoView;
    private TextView numberView;
    private TextView timeView;
    private TextView tagView;
    private TextView locView;
    private TextView serverView;
    private Button actionButton;

    public InfoCard(Activity activity) {
        super(activity);

    }

    @Override
    protected void initViews() {
        if (activityRef != null) {

            // View.inflate with a null root returns the inflated layout itself, unattached, for
            // the factory to add.
            rootView = View.inflate(activityRef.get(),
                    R.layout.renrelix_call_info_layout, null);

            titleView = (TextView) rootView
                    .findViewById(R.id.du_caller_call_title);
            infoView = (TextView) rootView.findViewById(R.id.du_caller_call_info);
            numberView = (TextView) rootView
                    .findViewById(R.id.du_caller_call_info_number);
            timeView = (TextView) rootView
                    .findViewById(R.id.du_caller_call_info_time);

            tagView = (TextView) rootView.findViewById(R.id.du_caller_call_tag);
            locView = (TextView) rootView.findViewById(R.id.du_caller_call_loc);
            serverView = (TextView) rootView.findViewById(R.id.du_caller_call_info_server);
            actionButton = (Button) rootView.findViewById(R.id.du_caller_call_info_act);
        }


    }

    @Override
    protected void bindData() {
        if (activityRef != null && callInfo != null) {

            // The title keeps the layout's default text when no name is known.
            if (!TextUtils.isEmpty(callInfo.name)) {
                titleView.setText(callInfo.name);
            }
            // A startTime of 0, the default when the extra is missing, hides the time row instead
            // of formatting a zero time.
            if (startTime > 0) {
                timeView.setText(TimeUtils.formatTime(startTime));
            } else {
                timeView.setVisibility(View.GONE);
            }

            infoView.setText(R.string.du_caller_call_tips);
            numberView.setText(callInfo.number);
            // An empty or null tag sets the tag view to GONE, so it takes no space in the layout.
            if (TextUtils.isEmpty(callInfo.tag)) {
                tagView.setVisibility(View.GONE);
            } else {

                tagView.setVisibility(View.VISIBLE);
                tagView.setText(callInfo.tag);
            }
            locView.setText(callInfo.location);
            serverView.setText(callInfo.serverInfo);
            actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Records the add tap under the infocard key, as banner_add or native_add
                    // depending on which ad style was shown with the card.
                    if (adType == 5) {
                        SettingsWriter.getInstance().writeSetting("infocard", "banner_add");
                    } else {
                        SettingsWriter.getInstance().writeSetting("infocard", "native_add");
                    }
                    ContactUtils.addContact(callInfo);
                    // Finishes only if the activity has not been collected since the card was
                    // built.
                    if (activityRef.get() != null) {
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
