/*
 * Shows the outcome of a CPU cool-down run: a status code from the launching intent picks the
 * summary text and which intro animation plays. When that animation ends, a delayed handler
 * message moves the screen to a result page. The result page fades in and places either a loader
 * ad card or a fallback card view. For the statuses that allow it, the page runs a 30-second
 * countdown through the application's delayed runner that ends by showing a random temperature
 * drop. Analytics events are reported at launch, on back navigation and around the ad card.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortalin.ad.card.AdCardLoader;
import com.nortalin.ad.singlecard.BatteryBoosterCardView;
import com.nortalin.ad.view.AdClickListener;
import com.nortalin.ad.view.BaseCardView;
import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.EventTracker;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.Log2;
import com.nortalin.cpucooler.cooldown.MainActivity;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.ad.AdLoader;
import com.nortalin.cpucooler.cooldown.card.CardManager;
import com.nortalin.cpucooler.cooldown.card.CardStatus;
import com.nortalin.cpucooler.cooldown.setting.SettingMenuView;
import com.nortalin.cpucooler.cooldown.utils.FontManager;
import com.coolermobile.devicecooler.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuGuardSingleCardActivity extends DXReportMainActivity {

    private MainTitle mainTitle;
    private SettingMenuView settingMenu;
    private TextView optimizeSummaryText;
    private TextView achieveTitleNum;
    private TextView achieveTitleUnit;
    private TextView achieveContent;
    private TextView achieveNoTitleContent;
    private View achieveLayout, achieveTitleContent;
    private FrameLayout adContainer;
    private CPUPerfectView cpuPerfectView;
    private ThermometerView thermometerView;
    private CoolDownView coolDownView;
    private View singleCardResultPageBg;
    
    private boolean emergencyShow;
    /**
     * Counts down from 30 to 0, one step per second, once the result page shows; reaching 0
     * replaces the number with the cooled amount.
     */
    private int countdownSeconds = 30;
    private int finishActivityFrom;
    /**
     * Status code from the intent, defaulting to 32 when the extra is absent. Values 32 to 35 each
     * choose texts and an animation in initViews; any other value gets neither.
     */
    private int tempStatus;
    /**
     * Set only by the title's back button, so onBackPressed can report that tap under a different
     * event name from the system back key.
     */
    private boolean clickedBack = false;
    /**
     * initViews sets this true and clears it for statuses 33 and 34; it decides whether the result
     * page counts down or shows the untitled text instead.
     */
    private boolean showCountdown = false;
    private boolean isNormal = true;    // isNormal = true: blue gradient


    /**
     * Message 16 is posted 500 ms after either intro animation ends and switches to the result
     * page; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    Log2.log("CpuGuardSingleCardActivity", "show result page");
                    showResultPage();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_guard_single_card_layout);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to status 32 and the normal blue look.
            tempStatus = intent.getIntExtra("cpu_guard_temp_status", 32);
            finishActivityFrom = intent.getIntExtra("finish_activity_from", 0);
            isNormal = intent.getBooleanExtra("cpu_guard_is_normal", true);
        }

        initViews();
        // Ads are requested at launch, well before showResultPage asks the loader for a card after
        // the intro animation.
        EventTracker.reportEvent("scrpc", "scrpcr", 1);
        AdLoader.preloadAds();
    }

    @Override
    public void onBackPressed() {
        // An open settings menu is closed first; only a back press with the menu hidden reports
        // the event and leaves the screen.
        if (settingMenu.getVisibility() == View.VISIBLE) {
            settingMenu.setVisibility(View.GONE);
        }
        else {
            String event = clickedBack ? "scrpuc" : "scrpbc";
            EventTracker.reportEvent("scrpc", event, 1);
            Intent intent = getIntent();
            // When launched with extra "fr" equal to "fm", the main screen is started before this
            // one finishes, so back leads there.
            if (intent != null && "fm".equals(intent.getStringExtra("fr"))) {
                EventTracker.reportEvent("eac", "eampbfrp", 1);
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
            }
            finish();
        }
    }

    private void initViews() {
        mainTitle = (MainTitle) findViewById(R.id.main_title);
        mainTitle.setLeftButtonIcon(R.drawable.ic_title_back);
        mainTitle.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before onBackPressed runs so that the report uses the
                // title-button event name.
                clickedBack = true;
                onBackPressed();
            }
        });
        mainTitle.setTitleText(R.string.app_name);

        mainTitle.setRightButtonIcon(R.drawable.title_bar_button_info);
        mainTitle.setRightButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingMenu();
            }
        });
        settingMenu = (SettingMenuView) findViewById(R.id.setting_menu);

        optimizeSummaryText = (TextView) findViewById(R.id.optimize_summary_text);
        achieveLayout = findViewById(R.id.achieve_rl);
        achieveTitleNum = (TextView) findViewById(R.id.achieve_title_num);
        achieveTitleUnit = (TextView) findViewById(R.id.achieve_title_unit);
        achieveTitleNum.setTypeface(FontManager.getInstance(this).getTypeface());
        achieveContent = (TextView) findViewById(R.id.achieve_content);
        achieveNoTitleContent = (TextView) findViewById(R.id.achieve_no_title_content);
        achieveTitleContent=findViewById(R.id.achieve_title_content);
        thermometerView = (ThermometerView) findViewById(R.id.thermometer_view);
        singleCardResultPageBg = findViewById(R.id.single_card_result_page_bg);
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        String content = getString(R.string.cooler_temp_down_title);
        showCountdown = true;
        // Statuses 32 and 35 keep showCountdown true and fill the titled achievement text; 33 and
        // 34 clear it and fill only the untitled text.
        if (tempStatus == 32) {
            Log2.log("CpuGuardSingleCardActivity", "Status - Cool down completed");
            optimizeSummaryText.setText(getString(R.string.cpu_haved_close_app_remind_txt));
            achieveContent.setText(content);
        } else if (tempStatus == 33) {
            Log2.log("CpuGuardSingleCardActivity", "Status - Cooling down");
            String summary = getString(R.string.cpu_guard_temp_lowing);
            optimizeSummaryText.setText(summary);
            achieveNoTitleContent.setText(summary);
            showCountdown = false;
        } else if (tempStatus == 34) {
            Log2.log("CpuGuardSingleCardActivity", "Status - no usage apps");
            optimizeSummaryText.setText(getString(R.string.cpu_no_close_app_remind_txt));
            String summary = getString(R.string.cpu_no_close_app_remind_txt);
            achieveNoTitleContent.setText(summary);
            showCountdown = false;
        } else if (tempStatus == 35) {
            Log2.log("CpuGuardSingleCardActivity", "Status - cleared by hand");
            Intent intent = getIntent();
            // For status 35 the summary embeds the killed-app count from the intent, or 0 when the
            // extra is absent.
            optimizeSummaryText.setText(intent != null
                    ? getString(R.string.cooler_temp_down,
                                intent.getIntExtra("cpu_guard_kill_apps_cnt", 0))
                    : getString(R.string.cpu_haved_close_app_remind_txt));
            achieveContent.setText(content);
        }
        coolDownView = (CoolDownView) findViewById(R.id.cool_down_view);
        cpuPerfectView = (CPUPerfectView) findViewById(R.id.cpu_perfect_view);
        // Only status 34 plays the CPU-perfect animation, while 32, 33 and 35 play the cool-down
        // one; both paths end by posting message 16.
        switch (tempStatus) {
            case 32:
                startCoolDownAnimation();
                break;
            case 33:
                startCoolDownAnimation();
                break;
            case 34:
                playPerfectAnimation();
                break;
            case 35:
                startCoolDownAnimation();
                break;
            default:
                break;
        }

        GradientView gradientView = (GradientView) findViewById(R.id.gradient_view);
        gradientView.setColorType(isNormal ? GradientView.GradientColor.BLUE : GradientView.GradientColor.RED);     // 默认正常状态是蓝色
        // An abnormal state starts red and animates to blue; a normal state starts blue and
        // animates to green.
        if (!isNormal) {
            gradientView.startColorAnimation(GradientView.GradientColor.BLUE);
        }
        else {
            gradientView.startColorAnimation(GradientView.GradientColor.GREEN);
        }
    }

    // play perfect animation, when there is no any usage applications
    private void playPerfectAnimation() {
        // Playback starts 150 ms after posting, and the view is made visible only once the
        // animation actually starts.
        cpuPerfectView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cpuPerfectView.playAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // showResultPage runs 500 ms after the animation ends, and it hides this
                        // view.
                        handler.sendEmptyMessageDelayed(16, 500);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        cpuPerfectView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 150);

    }

    // start animation for temperature down
    private void startCoolDownAnimation() {
        coolDownView.setVisibility(View.VISIBLE);
        coolDownView.playAnimation(new CoolDownView.CoolDownListener() {
            @Override
            public void onCoolDownStart() {
            }

            @Override
            public void onCoolDownEnd() {
                handler.sendEmptyMessageDelayed(16, 500);
            }
        });
    }

    // after animation playback, show final result page and show ad.
    private void showResultPage() {
        coolDownView.setVisibility(View.GONE);
        cpuPerfectView.setVisibility(View.GONE);

        optimizeSummaryText.setVisibility(View.GONE);

        // Alpha runs from 0 to 1 over 500 ms on the result layout and its background together,
        // fading both in as they are made visible.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                ViewHelper.setAlpha(achieveLayout, val);
                ViewHelper.setAlpha(singleCardResultPageBg, val);
            }
        });
        animator.start();
        singleCardResultPageBg.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        achieveLayout.setVisibility(View.VISIBLE);

        final int cardStatus = CardStatus.getStatus();
        // With an OK card status the card for slot 8 is requested. A null card or any other status
        // falls back to a BatteryBoosterCardView, and the report then carries -1 or the status
        // code respectively.
        if (cardStatus == CardStatus.STATUS_OK) {
            final BaseCardView card = PhoneCoolerApp
                    .getCardLoader(AdPlacementIds.adSlot8)
                    .getCard(AdCardLoader.CardType.RESULTSINGLECARD);
            if (card == null) {
                BatteryBoosterCardView cardView = new BatteryBoosterCardView(this);
                adContainer.addView(cardView);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("scra", -1);
                    EventTracker.reportJson("scrac", obj);
                } catch (JSONException e) {
                    // ignore
                }
            }
            else {
                adContainer.addView(card);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("scraf", "ctn");
                    obj.put("scras", card.getSourceType());
                    EventTracker.reportJson("scrac", obj);
                } catch (JSONException e) {
                    // ignore
                }

                // ad count
                int adCnt = GlobalConfig.getSingleAdCount();
                // A stored count of 0 triggers recording the begin time before the count is raised
                // to 1; any other count is only incremented.
                if (adCnt == 0) {
                    GlobalConfig.recordSingleAdBeginTime();
                }
                GlobalConfig.setSingleAdCount(++adCnt);

                // onShow and the click listener apply only to loader cards; the fallback view gets
                // neither.
                card.onShow();

                card.setDXClickListener(new AdClickListener() {
                    @Override
                    public void onAdClick() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("scracf", "ctn");
                            obj.put("scracs", card.getSourceType());
                            EventTracker.reportJson("scrac", obj);
                        } catch (JSONException e) {
                            // ignore
                        }
                    }
                });


            }
        }
        else {
            BatteryBoosterCardView cardView = new BatteryBoosterCardView(this);
            adContainer.addView(cardView);
            try {
                JSONObject obj = new JSONObject();
                obj.put("scra", cardStatus);
                EventTracker.reportJson("scrac", obj);
            } catch (JSONException e) {
                // ignore
            }
        }

        animateView(adContainer);

        // With the countdown, the title shows 30 with a seconds unit and the first tick is one
        // second away. Without it, the titled block is hidden and the untitled text is shown.
        if (showCountdown) {
            achieveTitleNum.setText(String.valueOf(countdownSeconds));
            achieveTitleUnit.setText(R.string.time_second);
            scheduleCountdown();
        }
        else {
            achieveTitleContent.setVisibility(View.GONE);
            achieveNoTitleContent.setVisibility(View.VISIBLE);
        }


        // thermometer animates only while counting down
        thermometerView.setAnimationEnabled(showCountdown);

    }

    private void scheduleCountdown() {
        // Scheduled through the application object, one tick per 1000 ms, rather than through this
        // activity's handler; onDestroy cancels it.
        PhoneCoolerApp.instance.runDelayed(countdownRunnable, 1000);
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing before display means the first tick shows 29. After 30 ticks the value
            // is 0, no further tick is scheduled, and the cooled result replaces the zero.
            countdownSeconds--;
            achieveTitleNum.setText(String.valueOf(countdownSeconds));
            achieveTitleUnit.setText(R.string.time_second);
            if (countdownSeconds >= 1)
                scheduleCountdown();
            else
                showCooledResult();
        }
    };

    // show how much the temperature has reduced
    private void showCooledResult() {
        thermometerView.complete();

        // Math.random gives a value in [0, 1), so cooled is an integer count of tenths from 20 to
        // 49, shown in Celsius as 2.0 to 4.9.
        int cooled = (int) ((Math.random() * 3 + 2) * 10);

        String val;
        String unit;
        if (GlobalConfig.isCelsius()) {
            // is Celsius
            val = Double.toString((double) cooled / 10);
            unit = getString(R.string.celsius);
        } else {
            // is Fahrenheit
            cooled = Math.round(cooled * 9 / 5);
            val = Float.toString((float) cooled / 10);
            unit = getString(R.string.fahrenheit);
        }
        achieveTitleNum.setText(val);
        achieveTitleUnit.setText(unit);
        achieveContent.setText(getString(R.string.cooler_temp_has_down, ""));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The emergency flag is read on every resume and handed to the settings menu when it
        // opens.
        emergencyShow = mainTitle.isEmergencyShow();
        CardManager.getInstance().refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // the countdown runs on the application's handler, so it is dropped with the screen
        PhoneCoolerApp.instance.cancelDelayed(countdownRunnable);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only finishActivityFrom is refreshed here; tempStatus, isNormal and the views keep their
        // values from onCreate.
        finishActivityFrom = intent.getIntExtra("finish_activity_from", 0);
    }

    private void showSettingMenu() {
        settingMenu.setVisibility(View.VISIBLE);
        settingMenu.setEmergencyShow(emergencyShow);
        EventTracker.reportEvent("setc", "smsh", 1);
    }

    /**
     * Loads the animation with the application context and starts it on the given view; here it is
     * used for the ad container once the card is placed.
     */
    private void animateView(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(PhoneCoolerApp.instance, R.anim.single_card_anim));
    }
    

}
