/*
 * Tests CallCardActivity as launchCard starts it, with a type, location, number, title, missed
 * flag and tag count. The test shows the intent through the Phone rule and checks the text views
 * and the window's gravity, width and dimming. A second launchCard while a card is showing
 * finishes the first one. Its intent appears only after the finished activity is reaped.
 */
package com.renrelix.fsdk.callmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.coolermobile.devicecooler.Phone;
import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.component.CallCardActivity;
import com.renrelix.fsdk.callmonitor.util.DeviceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The call card as the call handlers launch it. */
@RunWith(RobolectricTestRunner.class)
public class CallCardTest {
    @Rule
    public final Phone phone = new Phone();

    private static TextView view(Activity card, int id) {
        return (TextView) card.findViewById(id);
    }

    @Test
    public void cardShowsItsExtrasAndANewLaunchReplacesIt() throws Exception {
        // Because the title is empty, the title view shows the number instead; missed=true gives
        // "Missed call", and tag 12 is shown as the text "12".
        CallCardActivity.launchCard(2, "Springfield", "5550100013", "", true, 12);
        CallCardActivity first = phone.<CallCardActivity>launch(phone.nextStarted()).get();
        assertEquals("5550100013", view(first, R.id.du_caller_call_title).getText().toString());
        assertEquals("Springfield", view(first, R.id.du_caller_call_loc).getText().toString());
        assertEquals("Missed call", view(first, R.id.du_caller_call_info).getText().toString());
        assertEquals("12", view(first, R.id.du_caller_call_tag).getText().toString());
        // This first card (type 2, missed) sits at the bottom centre, at the full screen width,
        // and dims what is behind it; the type 1 card later is centred.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, first.getWindow().getAttributes().gravity);
        assertEquals(DeviceInfo.getScreenWidth(), first.getWindow().getAttributes().width);
        assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);

        // a second card finishes the first and starts only once the first is gone
        CallCardActivity.launchCard(1, "", "5550100777", "Mom", false, 0);
        assertTrue(first.isFinishing());
        // The new intent is not yet started at this point; it appears only after reapFinished
        // clears the finishing card.
        assertNull(phone.nextStarted());
        phone.reapFinished();
        CallCardActivity second = phone.<CallCardActivity>launch(phone.nextStarted()).get();
        assertEquals("Mom", view(second, R.id.du_caller_call_title).getText().toString());
        assertEquals("Call ended", view(second, R.id.du_caller_call_info).getText().toString());
        // A tag count of 0 hides the tag view instead of showing "0".
        assertEquals(View.GONE, view(second, R.id.du_caller_call_tag).getVisibility());
        assertEquals(Gravity.CENTER, second.getWindow().getAttributes().gravity);
    }
}
