/*
 * Launches MainActivity through the Phone rule with a launcher intent, prints phone.lookup's url
 * and the activity's name, then prints the visible text of its window.
 */
package com.nortalin.cpucooler.cooldown;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coolermobile.devicecooler.Phone;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints its launcher screen. Not a test: the normal run
 * leaves it out; `mvn -B -ntp test -Dtest=AppLauncher` runs it (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void start() throws Exception {
        System.out.println("Number lookup stand-in at " + phone.lookup.url());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(phone.app, MainActivity.class);
        MainActivity main = phone.<MainActivity>launch(intent).get();
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        print(main.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first, in child order. A view that is not VISIBLE is skipped along
     * with all its children, a CpuGuardProgressBar prints as a marker, and a TextView prints only
     * when its text is non-empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CpuGuardProgressBar) {
            System.out.println("[progress bar]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
