/*
 * Drives the shared notification ad controller through a listener that records each error code and
 * the latest notification. Ads are fed by adding them to a fixed placement, and the main looper is
 * then idled so the controller's posted work runs. One test reads the titles, description and
 * button text back out of the RemoteViews, first with the big view and then without it once the
 * big image preference is off. The other test checks that a second load during a running one fails
 * at once, and that an empty placement reports the no-fill code.
 */
package com.nortalin.ad.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.coolermobile.devicecooler.R;
import com.duapps.ad.AdError;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nortalin.ad.view.NotificationCardView;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notification ad. The controller is a singleton fixed to its first placement, so every
 * test here uses the same one and starts from reset().
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAdControllerTest {
    private static final int PLACEMENT = 90601;
    private final PhoneCoolerApp app = PhoneCoolerApp.instance;
    private final List<Integer> errors = new ArrayList<>();
    private Notification notification;
    private Boolean bigContent;
    /**
     * JUnit makes a new test instance for each test, so these start empty each time, while setUp
     * replaces the listener on the shared controller.
     */
    private NotificationAdController controller;

    @Before
    public void setUp() {
        controller = NotificationAdController.getInstance(app, PLACEMENT);
        controller.reset();
        controller.setListener(new NotificationListener() {
            @Override
            public void onError(int code) {
                errors.add(code);
            }

            @Override
            public void onSuccess(Notification n, boolean hasBigContent) {
                notification = n;
                bigContent = hasBigContent;
            }
        });
    }

    @After
    public void tearDown() {
        controller.reset();
        // Calls getCacheAd until it gives null, so no ad added here is left in the placement for
        // the next test.
        while (new DuNativeAd(app, PLACEMENT, 1).getCacheAd() != null) {
        }
    }

    private void load(String title) {
        // no image urls: the image loader completes at once, with the default icon
        DuNativeAd.addAd(PLACEMENT, new NativeAd(title, "cools fast", "Get", null, "", "pkg", "src", 1));
        controller.load();
        // The load's results arrive through the main looper; idling it lets them reach the
        // listener before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(RemoteViews views, int id) {
        // RemoteViews are applied to a throwaway FrameLayout parent to get real views whose text
        // can be read.
        return ((TextView) views.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
    }

    @Test
    public void loadedAdGivesANotificationWithAndWithoutTheBigImage() {
        load("fan");
        assertTrue(bigContent);
        assertEquals("fan", text(notification.contentView, R.id.ad_title));
        assertEquals("cools fast", text(notification.contentView, R.id.ad_desc));
        assertEquals("Get", text(notification.bigContentView, R.id.ad_dl));
        assertEquals(NotificationCardView.class, controller.getNotificationCard().getClass());

        app.getSharedPreferences("cooler_prefs", 0).edit().putBoolean("big_image_enabled", false).commit();
        load("ice");
        assertFalse(bigContent);
        assertNull(notification.bigContentView);
        assertEquals("ice", text(notification.contentView, R.id.ad_title));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void secondLoadWhileBusyIsRefusedAndAnAdErrorPassesItsCode() {
        // No ad is added, so the first load is still pending when the second arrives. The second
        // is refused with -1 at once, before the looper runs, and only idling delivers the first
        // load's no-fill error.
        controller.load();
        controller.load();
        assertEquals(Arrays.asList(-1), errors);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(-1, AdError.NO_FILL_ERROR_CODE), errors);
        assertNull(notification);
    }
}
