/*
 * Drives calls as the phone reports them: ring, off-hook, elapsed time and idle, through the
 * broadcast, the listener or both. Each test then checks which CallCardActivity intent, if any,
 * starts at hang-up, with its type, NUMBER, TITLE and ISMISS extras. The helpers build each call
 * shape and share hangUp. hangUp requires the CallStateHolder to read 1 after every idle and
 * returns the next started intent, or null. A single contact is served. The other numbers behave
 * differently by kind: spam, a named stranger, an unnamed one and an unknown one.
 */
package com.renrelix.fsdk.callmonitor;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.coolermobile.devicecooler.Contacts;
import com.coolermobile.devicecooler.Phone;
import com.renrelix.fsdk.callmonitor.component.CallCardActivity;
import com.renrelix.fsdk.callmonitor.util.CallStateHolder;
import com.renrelix.fsdk.callmonitor.util.CallTimer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Calls as the phone reports them, from the app's own start: the CallMonitorService it started,
 * its receiver and its listener, down to the card each kind of call ends in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private static final String MOM = "5550100777";
    private static final String SPAM = "5550100013";
    private static final String DENTIST = "5550100200";
    private static final String UNNAMED = "5550100300";
    private static final String UNKNOWN = "5550100999";

    @Rule
    public final Phone phone = new Phone();

    @Before
    public void setUp() {
        // This registers one contact row, with id "7", name "Mom" and number MOM; every other
        // number in these tests is not a contact.
        Contacts.serve(new String[] {"7", "Mom", MOM});
    }

    /** Rings, is answered, talks for the given time and hangs up; returns the card started. */
    private Intent answered(String number, Duration talk) {
        phone.call(CALL_STATE_RINGING, number);
        phone.call(CALL_STATE_OFFHOOK, number);
        phone.pass(talk);
        return hangUp(number);
    }

    private Intent missed(String number) {
        phone.call(CALL_STATE_RINGING, number);
        return hangUp(number);
    }

    private Intent outgoing(String number, Duration talk) {
        phone.dial(number);
        phone.call(CALL_STATE_OFFHOOK, number);
        phone.pass(talk);
        return hangUp(number);
    }

    private Intent hangUp(String number) {
        phone.call(CALL_STATE_IDLE, number);
        // Every idle must leave the holder at state 1, whatever kind of call came before; a ring
        // leaves it at 3.
        assertEquals(1, CallStateHolder.INSTANCE.getState());
        return phone.nextStarted();
    }

    private static void assertCard(int type, String number, String title, boolean missed, Intent card) {
        assertEquals(CallCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(type, card.getIntExtra("type", 0));
        assertEquals(number, card.getStringExtra("NUMBER"));
        assertEquals(title, card.getStringExtra("TITLE"));
        // The default is the opposite of the expected flag, so an intent that lacks ISMISS fails
        // the check either way.
        assertEquals(missed, card.getBooleanExtra("ISMISS", !missed));
    }

    @Test
    public void contactsAnsweredCallEndsInCardType1AndMissedOneInNone() {
        // A contact's call answered for 20 s gives type 1 with an empty title; the same contact
        // missed gives no card.
        assertCard(1, MOM, "", false, answered(MOM, Duration.ofSeconds(20)));
        assertNull(missed(MOM));
    }

    @Test
    public void spamCallEndsInCardType2UnlessAnsweredOverAMinute() {
        // Spam gives type 2 when answered for 20 s and when missed, with ISMISS true; answered for
        // 61 s, it gives no card.
        assertCard(2, SPAM, "", false, answered(SPAM, Duration.ofSeconds(20)));
        assertCard(2, SPAM, "", true, missed(SPAM));
        assertNull(answered(SPAM, Duration.ofSeconds(61)));
    }

    @Test
    public void namedStrangerEndsInCardType3OrType5OverHalfAMinute() {
        // The named stranger's card carries the looked-up name as TITLE: answered for 20 s it is
        // type 3, for 40 s it is type 5, and missed it is type 3 with ISMISS set.
        assertCard(3, DENTIST, "City Dental", false, answered(DENTIST, Duration.ofSeconds(20)));
        assertCard(5, DENTIST, "City Dental", false, answered(DENTIST, Duration.ofSeconds(40)));
        assertCard(3, DENTIST, "City Dental", true, missed(DENTIST));
        // no name: the report path, which the SDK keeps switched off
        assertNull(answered(UNNAMED, Duration.ofSeconds(20)));
    }

    @Test
    public void answeredOutgoingCallOverAMinuteEndsInCardType4() {
        // An outgoing call to an unknown number gives type 4 only after 61 s of talk; after 30 s
        // no card starts.
        assertCard(4, UNKNOWN, "", false, outgoing(UNKNOWN, Duration.ofSeconds(61)));
        assertNull(outgoing(UNKNOWN, Duration.ofSeconds(30)));

        // an idle that carries no number, as the listener's does: the dialed number is kept
        phone.dial(UNKNOWN);
        phone.call(CALL_STATE_OFFHOOK, UNKNOWN);
        phone.pass(Duration.ofSeconds(61));
        // Only the listener reports this idle.
        phone.listener(CALL_STATE_IDLE, UNKNOWN);
        assertCard(4, UNKNOWN, "", false, phone.nextStarted());
    }

    @Test
    public void aStateFromBothSourcesRunsOneTransition() throws InterruptedException {
        // The listener's ring comes first, so it sets CallTimer's start time and puts the holder
        // at 3.
        phone.listener(CALL_STATE_RINGING, UNKNOWN);
        long rang = CallTimer.getInstance().getStartTime();
        assertTrue(rang > 0);
        // the ring time is the wall clock's
        Thread.sleep(5);
        // the broadcast of the same ring is dropped, so the ring time stays
        phone.broadcast(CALL_STATE_RINGING, UNKNOWN);
        // Despite the 5 ms sleep, the start time is unchanged, which shows that the broadcast's
        // ring ran no second transition.
        assertEquals(rang, CallTimer.getInstance().getStartTime());
        assertEquals(3, CallStateHolder.INSTANCE.getState());
        // An unanswered unknown ring ends in no card, and the idle clears the start time back to a
        // value that is not positive.
        assertNull(hangUp(UNKNOWN));
        assertFalse(CallTimer.getInstance().getStartTime() > 0);
    }
}
