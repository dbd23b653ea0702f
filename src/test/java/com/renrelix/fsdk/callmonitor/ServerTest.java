/*
 * Tests NumberQueryApi's single-number lookup and ConfigStore's handling of server config. A known
 * number returns an entry with its name, and an unknown one returns null. saveServerConfig stores
 * the JSON's values as ints in the "caller_sdk" shared preferences and stamps init_time.
 * isFirstCountGreater compares a scene's counter with its configured limit. Bad input is rejected
 * and the stored values stay as they were.
 */
package com.renrelix.fsdk.callmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.coolermobile.devicecooler.Phone;
import com.renrelix.fsdk.callmonitor.api.NumberQueryApi;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number lookup and the server config with its counters. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void lookupAsksTheHostAndAnUnknownNumberGivesNull() {
        assertEquals("City Dental", NumberQueryApi.querySingleNumber("5550100200").name);
        assertNull(NumberQueryApi.querySingleNumber("5550100999"));
    }

    @Test
    public void serverConfigIsStoredAndBadJsonRejected() {
        ConfigStore store = ConfigStore.getInstance();
        SharedPreferences prefs = phone.app.getSharedPreferences("caller_sdk", 0);
        // adTotal 4 is stored as 4, adType "A" is stored as the int 5, spamReject and
        // outgoingAnswerSec keep their numbers, and the absent unknownReject reads 0 rather than
        // the -1 default.
        assertTrue(store.saveServerConfig(
                "{\"adTotal\":4,\"adType\":\"A\",\"spamReject\":2,\"strangeAnswer\":1,\"outgoingAnswerSec\":3}"));
        assertEquals(4, prefs.getInt("adTotal", -1));
        assertEquals(5, prefs.getInt("adType", -1));
        assertEquals(2, prefs.getInt("spamReject", -1));
        assertEquals(3, prefs.getInt("outgoingAnswerSec", -1));
        assertEquals(0, prefs.getInt("unknownReject", -1));
        assertTrue(prefs.getLong("init_time", 0) > 0);

        // a scene's count must stay under its configured number
        assertTrue(store.isFirstCountGreater("strangeAnswer", 1, "num_sga", 0));
        store.incrementCounter("num_sga");
        assertFalse(store.isFirstCountGreater("strangeAnswer", 1, "num_sga", 0));

        // Truncated JSON, an empty string and null each return false and leave adTotal at 4.
        assertFalse(store.saveServerConfig("{\"adTotal\":"));
        assertFalse(store.saveServerConfig(""));
        assertFalse(store.saveServerConfig(null));
        assertEquals(4, prefs.getInt("adTotal", -1));
    }
}
