/*
 * Drives the cpu guard result screen with a paused Choreographer and small steps of fake time, so
 * its animations advance frame by frame. Each test starts the activity from an intent that carries
 * a temperature status, a kill count of 4 and an optional fr value, and lets the animation run
 * until the result page shows. It then reads views, preferences, logged messages and started
 * intents. Ads reach the result card by being added to adSlot8 first; tearDown removes them, so a
 * test that adds none gets the promo card.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coolermobile.devicecooler.R;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nineoldandroids.animation.ValueAnimator;
import com.nortalin.ad.singlecard.BatteryBoosterCardView;
import com.nortalin.ad.singlecard.SingleCardView;
import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.CardUrlTemplates;
import com.nortalin.cpucooler.cooldown.MainActivity;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The result screen: text and animation per status, then the result page with the ad card
 * or the promo fallback, the countdown, back and the title buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CpuGuardSingleCardActivityTest {
    private final PhoneCoolerApp app = PhoneCoolerApp.instance;
    /**
     * The same preferences file the screen uses, read here for the ad count, its begin time,
     * install stamps and the temperature unit.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("cooler_prefs", 0);

    @Before
    public void setUp() {
        // frames must not move the clock on their own, or the animations' timing is lost
        ShadowChoreographer.setPaused(true);
        // NineOldAndroids keeps its running animations per thread, but Robolectric drops their
        // frame messages between tests: forget an earlier test's animations so new ones get frames
        ValueAnimator.clearAllAnimations();
    }

    @After
    public void tearDown() {
        // the ad inventory is static: leave none of this test's ads behind
        while (new DuNativeAd(app, AdPlacementIds.adSlot8, 1).getCacheAd() != null) {
        }
    }

    private CpuGuardSingleCardActivity start(int status, String fr) {
        Intent intent = new Intent(app, CpuGuardSingleCardActivity.class)
                .putExtra("cpu_guard_temp_status", status).putExtra("cpu_guard_kill_apps_cnt", 4)
                .putExtra("fr", fr);
        // setup() takes the activity through create, start and resume, so its animation starts at
        // once.
        return Robolectric.buildActivity(CpuGuardSingleCardActivity.class, intent).setup().get();
    }

    /** Lets the time pass frame by frame (a paused Choreographer draws one frame per clock step). */
    private static void pass(long millis) {
        // Steps are at most 15 ms: pass(500) makes 33 steps of 15 ms and one of 5 ms, so the
        // paused Choreographer draws 34 frames.
        for (long left = millis; left > 0; left -= 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(15, left)));
        }
    }

    /** Starts the screen and lets its animation run until the result page shows. */
    private CpuGuardSingleCardActivity result(int status) {
        CpuGuardSingleCardActivity activity = start(status, null);
        // For each status tested, 3000 ms is enough for the animation to end and the result page
        // to show.
        pass(3000);
        return activity;
    }

    private static View card(CpuGuardSingleCardActivity activity) {
        ViewGroup container = activity.findViewById(R.id.ad_container);
        // The result page holds exactly one card; a second child fails here.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static String text(CpuGuardSingleCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Collects the messages logged under one tag, in order, so a test can check that an event
        // line was written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static NativeAd ad(String title) {
        return new NativeAd(title, "desc", "Open", null, null, "pkg." + title, "src", 2);
    }

    @Test
    public void eachStatusShowsItsTextAndAfterItsAnimationTheResultPage() {
        // Status 34 hides the cool-down view from the start and shows the perfect view after 500
        // ms. Statuses 32 and 35 run the countdown and hide the plain result text, while 33 and 34
        // repeat their summary there.
        int[] statuses = {32, 33, 34, 35};
        // The last summary is formatted with 4, the same number start() passes as the kill count.
        String[] summaries = {app.getString(R.string.cpu_haved_close_app_remind_txt),
                app.getString(R.string.cpu_guard_temp_lowing),
                app.getString(R.string.cpu_no_close_app_remind_txt),
                app.getString(R.string.cooler_temp_down, 4)};
        for (int i = 0; i < statuses.length; i++) {
            boolean perfect = statuses[i] == 34;
            boolean countdown = statuses[i] == 32 || statuses[i] == 35;
            CpuGuardSingleCardActivity activity = start(statuses[i], null);
            assertEquals(summaries[i], text(activity, R.id.optimize_summary_text));
            assertEquals(perfect, activity.findViewById(R.id.cool_down_view).getVisibility() != View.VISIBLE);
            pass(500);
            assertEquals(perfect, activity.findViewById(R.id.cpu_perfect_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.achieve_rl).getVisibility());

            pass(2500);
            assertEquals(View.GONE, activity.findViewById(R.id.optimize_summary_text).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.achieve_rl).getVisibility());
            // This test adds no ad, so every status ends on the promo card.
            assertTrue(card(activity) instanceof BatteryBoosterCardView);
            assertEquals(countdown, activity.findViewById(R.id.achieve_no_title_content).getVisibility() == View.GONE);
            if (!countdown) {
                assertEquals(summaries[i], text(activity, R.id.achieve_no_title_content));
            }
        }
    }

    @Test
    public void resultAdCardIsShownCountedAndReportsItsClick() {
        // Two ads wait in the placement; fan, the one added first, is the one shown.
        DuNativeAd.addAd(AdPlacementIds.adSlot8, ad("fan"));
        DuNativeAd.addAd(AdPlacementIds.adSlot8, ad("ice"));
        View card = card(result(33));
        assertTrue(card instanceof SingleCardView);
        assertTrue(logs("dxservice").contains("scrac {\"scraf\":\"ctn\",\"scras\":2} 1"));
        assertTrue(logs("adstats").contains("show pkg.fan placement 0"));
        // Showing an ad card raises single_ad_count from 0 to 1 and stamps a begin time above 0.
        assertEquals(1, prefs.getInt("single_ad_count", 0));
        long begin = prefs.getLong("single_ad_begin_time", 0);
        assertTrue(begin > 0);
        card.performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=pkg.fan", market.getDataString());
        assertTrue(logs("dxservice").contains("scrac {\"scracf\":\"ctn\",\"scracs\":2} 1"));

        // the next ad card counts on from the same begin time
        assertTrue(card(result(33)) instanceof SingleCardView);
        assertEquals(2, prefs.getInt("single_ad_count", 0));
        assertEquals(begin, prefs.getLong("single_ad_begin_time", 0));
    }

    @Test
    public void withNoAdOrTheDailyCapThePromoShowsInTurnAndOpensItsLink() {
        // With no ad waiting, the promo shows and the log records -1.
        assertTrue(card(result(34)) instanceof BatteryBoosterCardView);
        assertTrue(logs("dxservice").contains("scrac {\"scra\":-1} 1"));
        assertTrue(logs("dxservice").contains("scrpc scbcs 1"));

        // cap reached: the ad on hand is left alone and the other promo shows
        prefs.edit().putInt("single_ad_count", 3)
                .putLong("single_ad_begin_time", System.currentTimeMillis()).commit();
        // This ad is added after the cap is set. A card taken from it would lower the loader
        // count, so a count of 1 and a single_ad_count of 3 show that the cap left it alone.
        DuNativeAd.addAd(AdPlacementIds.adSlot8, ad("cap"));
        View promo = card(result(34));
        assertTrue(promo instanceof BatteryBoosterCardView);
        assertTrue(logs("dxservice").contains("scrac {\"scra\":1} 1"));
        assertTrue(logs("dxservice").contains("scrpc scbs 1"));
        assertEquals(1, PhoneCoolerApp.getCardLoader(AdPlacementIds.adSlot8).getAdCount());
        assertEquals(3, prefs.getInt("single_ad_count", 0));

        promo.performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The promo link is batteryUrlTemplate filled with resultcard and bdct; its id query
        // parameter names the package whose install time the click records.
        assertEquals(String.format(CardUrlTemplates.batteryUrlTemplate, "resultcard", "bdct"), market.getDataString());
        assertTrue(logs("dxservice").contains("scrpc scbc 1"));
        String pkg = Uri.parse(market.getDataString()).getQueryParameter("id");
        assertTrue(prefs.getLong("package_install_" + pkg, 0) > 0);
    }

    @Test
    public void countdownEndsInTheCooledAmountInCelsiusOrFahrenheit() {
        CpuGuardSingleCardActivity activity = result(32);
        // Counting from the start, 3000 + 29000 ms leaves one second on the countdown; one more
        // second ends it and the unit changes to degrees.
        pass(29000);
        assertEquals(app.getString(R.string.time_second), text(activity, R.id.achieve_title_unit));
        assertEquals("1", text(activity, R.id.achieve_title_num));
        pass(1000);
        assertEquals("°C", text(activity, R.id.achieve_title_unit));
        double celsius = Double.parseDouble(text(activity, R.id.achieve_title_num));
        assertTrue(celsius >= 2.0 && celsius <= 4.9);

        prefs.edit().putBoolean("is_celsius", false).commit();
        activity = result(35);
        pass(30000);
        assertEquals("°F", text(activity, R.id.achieve_title_unit));
        double fahrenheit = Double.parseDouble(text(activity, R.id.achieve_title_num));
        // The Fahrenheit bounds are the Celsius ones times 1.8: 2.0 × 1.8 = 3.6 and 4.9 × 1.8 ≈
        // 8.8.
        assertTrue(fahrenheit >= 3.6 && fahrenheit <= 8.8);

        // a screen closed mid-count stops counting
        ActivityController<CpuGuardSingleCardActivity> closed = Robolectric.buildActivity(
                CpuGuardSingleCardActivity.class, new Intent(app, CpuGuardSingleCardActivity.class)).setup();
        // This intent has no status or count extras; the screen is closed 5000 ms in, while it is
        // still counting.
        pass(5000);
        closed.pause().stop().destroy();
        String left = text(closed.get(), R.id.achieve_title_num);
        pass(2000);
        // Two more seconds must leave the number as it was when the screen was destroyed.
        assertEquals(left, text(closed.get(), R.id.achieve_title_num));
    }

    @Test
    public void backClosesTheOpenMenuFirstAndWithFrFmOpensMain() {
        CpuGuardSingleCardActivity activity = start(32, "fm");
        View menu = activity.findViewById(R.id.setting_menu);
        ((ViewGroup) activity.findViewById(R.id.main_title)).getChildAt(2).performClick();
        // Child 2 of the title bar opens the settings menu, which logs setc smsh.
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(logs("dxservice").contains("setc smsh 1"));
        // Back works in two stages: with the menu open, it only hides the menu; the next press
        // finishes the screen and, because fr is fm, starts MainActivity and logs scrpbc.
        activity.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logs("dxservice").contains("scrpc scrpbc 1"));

        // the title's back button, without fr: finishes only
        activity = start(32, null);
        ((ViewGroup) activity.findViewById(R.id.main_title)).getChildAt(0).performClick();
        // Child 0 of the title bar finishes the screen; with no fr, nothing is started and the log
        // reads scrpuc.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(logs("dxservice").contains("scrpc scrpuc 1"));
    }
}
