/*
 * Checks the launcher screen by sending sticky battery broadcasts and reading back the drawable
 * that each of the progress bar's five segments shows. The button test sets a hot temperature
 * before the activity starts, then taps the button and checks the normal flag on the intent for
 * the result screen. The colour test sets levels on the bar directly.
 */
package com.nortalin.cpucooler.cooldown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;

import com.coolermobile.devicecooler.R;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardProgressBar;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardSingleCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher screen: its button and the progress bar the battery temperature sets. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final PhoneCoolerApp app = PhoneCoolerApp.instance;

    /**
     * The segment ids run from first to last, so index 4 of colours() is the last segment.
     */
    private static final int[] SEGMENTS = {R.id.cpu_guard_progress_bar_first, R.id.cpu_guard_progress_bar_middle1,
            R.id.cpu_guard_progress_bar_middle2, R.id.cpu_guard_progress_bar_middle3, R.id.cpu_guard_progress_bar_last};

    /** The drawable each of the five segments shows. */
    private static int[] colours(MainActivity main) {
        int[] ids = new int[SEGMENTS.length];
        for (int i = 0; i < ids.length; i++) {
            // The shadow reports the resource id the drawable was made from, so drawables can be
            // compared as plain ints.
            ids[i] = shadowOf(((ImageView) main.findViewById(SEGMENTS[i])).getDrawable()).getCreatedFromResId();
        }
        return ids;
    }

    private void temperature(int tenths) {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 470 is 47.0 and 440 is 44.0.
        // Because the broadcast is sticky, an activity built afterwards still gets it when it
        // registers.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonOpensTheResultScreenNotNormalFromLevel4() {
        // The temperature is set before the activity is built, so the screen starts at 47.0; the
        // last segment then shows dark red, which the test name ties to level 4.
        temperature(470);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.cpu_guard_progress_bar_last_dark_red, colours(main)[4]);
        main.findViewById(R.id.cool_down_button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuGuardSingleCardActivity.class.getName(), next.getComponent().getClassName());
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails too; at 44.0 the flag must be true.
        assertFalse(next.getBooleanExtra("cpu_guard_is_normal", true));

        temperature(440);
        main.findViewById(R.id.cool_down_button).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("cpu_guard_is_normal", false));
    }

    @Test
    public void progressBarColoursForLevels0245() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CpuGuardProgressBar bar = main.findViewById(R.id.cpu_guard_progress_bar);
        int first = R.drawable.cpu_guard_progress_bar_first_dark_blue;
        int middle = R.drawable.cpu_guard_progress_bar_middle_dark_blue;
        int last = R.drawable.cpu_guard_progress_bar_last_dark_blue;
        // Level 0 leaves every segment dark blue, and 2 turns the first two blue. At 4 all
        // segments are red except the last, which is dark red; at 5 the last is red as well.
        bar.setProgress(0);
        assertArrayEquals(new int[] {first, middle, middle, middle, last}, colours(main));
        bar.setProgress(2);
        assertArrayEquals(new int[] {R.drawable.cpu_guard_progress_bar_first_blue,
                R.drawable.cpu_guard_progress_bar_middle_blue, middle, middle, last}, colours(main));
        int red = R.drawable.cpu_guard_progress_bar_middle_red;
        bar.setProgress(4);
        assertArrayEquals(new int[] {R.drawable.cpu_guard_progress_bar_first_red, red, red, red,
                R.drawable.cpu_guard_progress_bar_last_dark_red}, colours(main));
        bar.setProgress(5);
        assertArrayEquals(new int[] {R.drawable.cpu_guard_progress_bar_first_red, red, red, red,
                R.drawable.cpu_guard_progress_bar_last_red}, colours(main));
    }
}
