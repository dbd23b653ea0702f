/*
 * Inflates the shared call info layout, fills it from the extras of the activity's starting
 * intent, and wires its button to call the number back and finish the activity. All the work
 * happens in the private constructor, reached through createCardView; getView then hands the root
 * to the activity, and show makes it visible.
 */
package com.renrelix.fsdk.callmonitor.card;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.util.TelephonyUtils;

/**
 * Call card for CallCardActivity, built from its extras type, LOCATION, NUMBER, TITLE, ISMISS and
 * SPAMNUM on the shared call info layout. Its button calls the number back.
 */
public class CallCardViewFactory {
    /**
     * Set once in the constructor; getView and show both use it.
     */
    private View rootView;

    private CallCardViewFactory(final Activity activity) {
        Intent intent = activity.getIntent();
        // Missing extras fall back to 0, null or false, so a bare intent still builds the card
        // with the blue background.
        int type = intent.getIntExtra("type", 0);
        String location = intent.getStringExtra("LOCATION");
        // Final so the click listener below can capture it; if both NUMBER and TITLE are missing,
        // the title and number views show empty text.
        final String number = intent.getStringExtra("NUMBER");
        String title = intent.getStringExtra("TITLE");
        boolean isMiss = intent.getBooleanExtra("ISMISS", false);
        int spamNum = intent.getIntExtra("SPAMNUM", 0);

        rootView = View.inflate(activity, R.layout.renrelix_call_info_layout, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.du_caller_call_title);
        TextView infoView = (TextView) rootView.findViewById(R.id.du_caller_call_info);
        TextView numberView = (TextView) rootView.findViewById(R.id.du_caller_call_info_number);
        TextView timeView = (TextView) rootView.findViewById(R.id.du_caller_call_info_time);
        TextView tagView = (TextView) rootView.findViewById(R.id.du_caller_call_tag);
        TextView locView = (TextView) rootView.findViewById(R.id.du_caller_call_loc);
        TextView serverView = (TextView) rootView.findViewById(R.id.du_caller_call_info_server);
        Button callButton = (Button) rootView.findViewById(R.id.du_caller_call_info_act);

        // With no title, the number also fills the title slot.
        titleView.setText(TextUtils.isEmpty(title) ? number : title);
        numberView.setText(number);
        locView.setText(location);
        // A missed call gets the missed-call text, any other call the tips text.
        infoView.setText(isMiss ? R.string.du_caller_call_miss : R.string.du_caller_call_tips);
        // The tag row shows how many reported the number as spam, and only when someone did.
        if (spamNum > 0) {
            tagView.setText(String.valueOf(spamNum));
        } else {
            tagView.setVisibility(View.GONE);
        }
        // This card never shows the time or server rows.
        timeView.setVisibility(View.GONE);
        serverView.setVisibility(View.GONE);

        // type 2 is the spam card
        if (type == 2) {
            rootView.setBackgroundResource(R.drawable.renrelix_spam_ad_bg);
        } else {
            // Every type other than 2, including the default 0, lands here.
            rootView.setBackgroundResource(R.drawable.du_caller_blue_header_bg);
        }

        callButton.setText(R.string.du_caller_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishing right after the call request closes the card, so it does not stay over
                // the call screen.
                TelephonyUtils.callNumber(number);
                activity.finish();
            }
        });
    }

    public static CallCardViewFactory createCardView(Activity activity) {
        return new CallCardViewFactory(activity);
    }

    public View getView() {
        return rootView;
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }
}
