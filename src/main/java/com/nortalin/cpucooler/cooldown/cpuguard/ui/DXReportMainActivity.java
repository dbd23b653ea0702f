package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.app.Activity;

/**
 * Base activity of the app's screens.
 */
public class DXReportMainActivity extends Activity {
}
