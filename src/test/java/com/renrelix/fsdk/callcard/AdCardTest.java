/*
 * Launches the call card activity through the Phone rule, with an intent built from a
 * PhoneNumberInfo plus type, title, missed and package extras. The tests then check the card's
 * layout, its buttons and what a touch outside it does. The case tables hold one row per launch,
 * and started intents are taken from the rule in order. The spam test also polls phone.lookup,
 * because number reports reach it only after some delay.
 */
package com.renrelix.fsdk.callcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coolermobile.devicecooler.Phone;
import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.component.ADCardActivity;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.DeviceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The ad call card and its buttons, as ADPullService starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdCardTest {
    @Rule
    public final Phone phone = new Phone();

    private Activity show(int infoType, int adType, String title, boolean missed, String number, String name)
            throws Exception {
        PhoneNumberInfo info = new PhoneNumberInfo();
        info.number = number;
        info.name = name;
        info.tag = "";
        info.detail = "+1" + number;
        Intent intent = new Intent(phone.app, ADCardActivity.class).putExtra("info_type", infoType)
                .putExtra("ad_type", adType).putExtra("title", title).putExtra("missed", missed)
                .putExtra("call_info", info).putExtra("packageName", "com.example.smile");
        return phone.<ADCardActivity>launch(intent).get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(Activity card, int id) {
        card.findViewById(id).performClick();
    }

    @Test
    public void eachInfoTypeGetsItsInfoCardOverItsAdCard() throws Exception {
        // info type, ad type, ad title, missed, name; a view of the info card and its text;
        // ad card (0 none, 5 banner, 6 half); closed by a touch outside
        Object[][] cases = {
                {61143, 5, "Ad", false, "", R.id.du_caller_spam_info, "Was this call spam?", 5, false},
                {61143, 5, null, false, "", R.id.du_caller_spam_info, "Was this call spam?", 0, false},
                {61145, 6, null, true, "", R.id.du_caller_spam_info, "Suspected spam call", 0, true},
                {61145, 6, "Ad", true, "", R.id.du_caller_spam_info, "Suspected spam call", 6, true},
                {61150, 5, "Ad", false, "Dental", R.id.du_caller_call_info_act, "Add contact", 5, true},
                {61154, 6, "Ad", true, "", R.id.du_caller_spam_info, "Was this call spam?", 6, false},
                {61155, 5, "Ad", true, "Dental", R.id.du_caller_call_info_act, "Call back", 5, true},
                {61156, 6, "Ad", true, "", R.id.du_caller_remind_call_type, "Missed call", 6, true},
                {1, 6, "Ad", false, "Dental", R.id.du_caller_call_info_act, "Add contact", 6, true},
        };
        // Each row launches a fresh card for 5550100300; name joins the info type, ad type and
        // title, so a failing assertion names its row.
        for (Object[] c : cases) {
            String name = c[0] + "/" + c[1] + "/" + c[2];
            Activity card = show((Integer) c[0], (Integer) c[1], (String) c[2], (Boolean) c[3], "5550100300",
                    (String) c[4]);
            // The content holds one layout: child 0 is the info card and child 1, when an ad
            // shows, is the ad card.
            ViewGroup layout = (ViewGroup) ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(name, c[6], text(layout.getChildAt(0), (Integer) c[5]));
            int ad = (Integer) c[7];
            // An ad card appears only with a title: the two rows with a null title have ad 0 and
            // one child, and the rest have two.
            assertEquals(name, ad == 0 ? 1 : 2, layout.getChildCount());
            if (ad != 0) {
                // Only the half card, type 6, has du_caller_half_img; both kinds carry Ad in their
                // banner title.
                assertEquals(name, ad == 6, layout.getChildAt(1).findViewById(R.id.du_caller_half_img) != null);
                assertEquals(name, "Ad", text(layout.getChildAt(1), R.id.du_caller_banner_title));
            }
            // Each card's window is as wide as the screen.
            assertEquals(name, DeviceInfo.getScreenWidth(), card.getWindow().getAttributes().width);
            // a full tap outside the card
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -100, -100, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, -100, -100, 0));
            assertEquals(name, c[8], card.isFinishing());
        }
    }

    @Test
    public void spamButtonReportsANumberOnce() throws Exception {
        // The first spam tap reports 5550100013; a second tap on the same number is refused and
        // leaves the card open.
        Activity card = show(61143, 5, null, false, "5550100013", "");
        tap(card, R.id.du_caller_btn_spam);
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        tap(card, R.id.du_caller_btn_spam);
        assertEquals("You have already reported this number", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());

        // not spam also marks the number, without a report; close only closes
        Activity other = show(61143, 5, null, false, "5550100014", "");
        // Not spam marks 5550100014 so that a later spam tap on it is refused; it sends no report,
        // as the final check shows.
        tap(other, R.id.du_caller_btn_notspam);
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        tap(other, R.id.du_caller_btn_spam);
        assertEquals("You have already reported this number", ShadowToast.getTextOfLatestToast());
        tap(other, R.id.du_caller_call_info_close);
        assertTrue(other.isFinishing());

        // Waits up to 5 s, polling every 20 ms, for the first report to reach phone.lookup, then
        // 300 ms more so any further report has time to arrive before the list must hold
        // 5550100013 alone.
        long end = System.currentTimeMillis() + 5000;
        while (phone.lookup.reportedNumbers().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        assertEquals(Collections.singletonList("5550100013"), phone.lookup.reportedNumbers());
    }

    @Test
    public void infoAndMissedCardButtonsAndAdTapsStartTheirIntents() throws Exception {
        // card, button; the intent's action, data and phone extra
        Object[][] cases = {
                {show(61150, 5, "Ad", false, "5550100200", "Dental"), R.id.du_caller_call_info_act,
                        Intent.ACTION_INSERT, "content://com.android.contacts/contacts", "5550100200"},
                {show(61156, 6, "Ad", true, "5550100300", ""), R.id.du_caller_phone_call,
                        Intent.ACTION_CALL, "tel:5550100300", null},
                {show(61150, 5, "Ad", false, "5550100200", "Dental"), R.id.du_caller_banner_download,
                        null, "market://details?id=com.example.smile", null},
        };
        // Each card in the table was launched when the array was built, before any tap; each tap's
        // intent must match its row's action, data and phone extra, and the card must finish.
        for (Object[] c : cases) {
            Activity card = (Activity) c[0];
            tap(card, (Integer) c[1]);
            // Only the contact insert carries the number as its phone extra; the call and the ad
            // download carry none, and the download has no action.
            Intent started = phone.nextStarted();
            assertEquals(c[2], started.getAction());
            assertEquals(Uri.parse((String) c[3]), started.getData());
            assertEquals(c[4], started.getStringExtra("phone"));
            assertTrue(card.isFinishing());
        }
    }
}
