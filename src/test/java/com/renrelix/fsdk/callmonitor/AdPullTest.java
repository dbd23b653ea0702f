/*
 * Tests ADPullService as startPullService starts it with the call's PhoneNumberInfo, a placement
 * id, a counter key and a missed flag. Each test puts ads into the static per-placement inventory
 * of the DuNativeAd stub and runs the service through the Phone rule. It then checks three things:
 * which card intent starts, if any; how the ConfigStore counters move; and whether the service
 * stops itself. The inventory and the ConfigStore singleton are shared across tests, so every ad
 * that is put in must be consumed or drained.
 */
package com.renrelix.fsdk.callmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.coolermobile.devicecooler.Phone;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.renrelix.fsdk.callmonitor.component.ADCardActivity;
import com.renrelix.fsdk.callmonitor.component.ADPullService;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad pull: ADPullService started as the call handlers start it. */
@RunWith(RobolectricTestRunner.class)
public class AdPullTest {
    @Rule
    public final Phone phone = new Phone();
    /**
     * setUp fills the number and name before each test, and the card's call_info extra carries
     * this object back, so its name identifies the call on the card.
     */
    private final PhoneNumberInfo info = new PhoneNumberInfo();

    @Before
    public void setUp() {
        info.number = "5550100200";
        info.name = "City Dental";
    }

    @After
    public void tearDown() {
        // the ad inventory outlives the test
        while (new DuNativeAd(phone.app, 61150, 2).getCacheAd() != null) {
        }
    }

    private static NativeAd ad() {
        // The arguments go in the order title, short description, call to action, icon URL, image
        // URL, package, source and channel type, which the card extras are matched against.
        return new NativeAd("Smile", "Fresh teeth", "Install", "http://ads/icon.png", "http://ads/big.png",
                "com.example.smile", "dl", 1);
    }

    private int onHand(int placement) {
        // getTotal only reads the list size, so counting takes no ad; any new instance sees the
        // same static inventory.
        return new DuNativeAd(phone.app, placement, 2).getTotal();
    }

    @Test
    public void loadedAdStartsTheCardWithItsFieldsAndTheCallExtras() {
        // The stored adType "B" comes back on the card as the ad_type extra 6.
        ConfigStore.getInstance().saveServerConfig("{\"adType\":\"B\"}");
        DuNativeAd.addAd(61150, ad());
        ADPullService.startPullService(info, 61150, "num_ca", false);
        phone.runServices();
        Intent card = phone.nextStarted();
        assertEquals(ADCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Smile", card.getStringExtra("title"));
        assertEquals("Fresh teeth", card.getStringExtra("short_desc"));
        assertEquals("dl", card.getStringExtra("source"));
        assertEquals("http://ads/icon.png", card.getStringExtra("icon_url"));
        assertEquals("http://ads/big.png", card.getStringExtra("img_url"));
        assertEquals("com.example.smile", card.getStringExtra("packageName"));
        assertEquals("City Dental", card.<PhoneNumberInfo>getParcelableExtra("call_info").name);
        assertEquals(61150, card.getIntExtra("info_type", 0));
        assertEquals(6, card.getIntExtra("ad_type", 0));
        // Showing the card raises both num_ca and show_num from 0 to 1, and the load consumed the
        // single stocked ad, so the placement then holds 0.
        assertEquals(1, ConfigStore.getInstance().getInt("num_ca", 0));
        assertEquals(1, ConfigStore.getInstance().getInt("show_num", 0));
        assertEquals(0, onHand(61150));
        assertTrue(shadowOf(phone.service(ADPullService.class)).isStoppedBySelf());
    }

    @Test
    public void withNoAdOnlyTheSpamPlacementsStillStartTheCard() {
        // Placement 61150 with no stock ends in no fill: no card starts and num_ca stays 0, so the
        // counter moves only when a card is shown.
        ADPullService.startPullService(info, 61150, "num_ca", false);
        phone.runServices();
        assertNull(phone.nextStarted());
        assertTrue(shadowOf(phone.service(ADPullService.class)).isStoppedBySelf());
        assertEquals(0, ConfigStore.getInstance().getInt("num_ca", 0));

        // Placement 61145 with missed set still starts a card with no ad; its title is null
        // because no ad was loaded.
        ADPullService.startPullService(info, 61145, "num_sr", true);
        phone.runServices();
        Intent card = phone.nextStarted();
        assertEquals(61145, card.getIntExtra("info_type", 0));
        assertTrue(card.getBooleanExtra("missed", false));
        assertNull(card.getStringExtra("title"));
    }

    @Test
    public void lateAdIsDroppedAndNoNetworkStopsAtOnce() throws Exception {
        DuNativeAd.addAd(61150, ad());
        ADPullService.startPullService(info, 61150, "num_ca", false);
        Intent pull = shadowOf(phone.app).getNextStartedService();
        // The service is built by hand rather than through runServices, so the stub's posted load
        // stays queued on the main looper until phone.idle runs it after the sleep.
        ADPullService service = Robolectric.buildService(ADPullService.class, pull).create().get();
        service.onStartCommand(pull, 0, 1);
        // the service times the load by the wall clock
        Thread.sleep(4100);
        phone.idle();
        // The late load still took the ad from the inventory, leaving 0, yet no card started.
        assertEquals(0, onHand(61150));
        assertNull(phone.nextStarted());
        assertTrue(shadowOf(service).isStoppedBySelf());

        DuNativeAd.addAd(61150, ad());
        // With no active network, the stub's Utils.checkNetWork returns false; the service stops
        // without loading, so the stocked ad stays and the count is 1.
        shadowOf((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ADPullService.startPullService(info, 61150, "num_ca", false);
        phone.runServices();
        assertTrue(shadowOf(phone.service(ADPullService.class)).isStoppedBySelf());
        assertNull(phone.nextStarted());
        assertEquals(1, onHand(61150));
    }
}
