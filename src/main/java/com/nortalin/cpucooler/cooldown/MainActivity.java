package com.nortalin.cpucooler.cooldown;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardProgressBar;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardSingleCardActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.MainTitle;
import com.coolermobile.devicecooler.R;

/**
 * Launcher screen: shows the battery temperature as a level of the progress bar and opens the
 * result screen.
 */
public class MainActivity extends Activity {

    private CpuGuardProgressBar progressBar;
    private int level;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius.
            int celsius = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            // below 30 gives 0, 45 to 49 gives 4, 50 and above gives 5
            level = Math.max(0, Math.min(5, (celsius - 25) / 5));
            progressBar.setProgress(level);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
        mainTitle.setTitleText(R.string.app_name);
        progressBar = (CpuGuardProgressBar) findViewById(R.id.cpu_guard_progress_bar);

        findViewById(R.id.cool_down_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CpuGuardSingleCardActivity.class);
                // the bar turns red at level 4
                intent.putExtra("cpu_guard_is_normal", level < 4);
                startActivity(intent);
            }
        });

        // The broadcast is sticky, so the current temperature arrives right away.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }
}
