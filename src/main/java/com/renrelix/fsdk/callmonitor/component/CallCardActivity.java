package com.renrelix.fsdk.callmonitor.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.renrelix.fsdk.core.AppContextHolder;
import com.renrelix.fsdk.callmonitor.card.CallCardViewFactory;
import com.renrelix.fsdk.callmonitor.util.DeviceInfo;
import com.renrelix.fsdk.callmonitor.util.Logger;

/**
 * Call card window. The static instance lets launchCard replace a card that is still on screen
 * instead of stacking a second one.
 */
public class CallCardActivity extends Activity {
    public static final String TAG = CallCardActivity.class.getSimpleName();
    private static boolean visible = false;
    /**
     * Set at the end of onCreate and cleared in onDestroy. While it is non-null and not finishing,
     * launchCard queues the new card behind it.
     */
    private static CallCardActivity instance;
    private CallCardViewFactory cardView;
    private Runnable finishCallback;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dims whatever lies behind the card to 60%.
        getWindow().setDimAmount(0.6f);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        if (getIntent() != null) {
            int type = getIntent().getIntExtra("type", 0);
            // Types 1 and 4 are centred on screen. Every other type, and a missing intent, sits at
            // the bottom.
            if (type == 1 || type == 4) {
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            } else {
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceInfo.getScreenWidth();
        getWindow().setAttributes(params);
        cardView = CallCardViewFactory.createCardView(this);
        setContentView(cardView.getView());
        cardView.show();
        visible = true;
        // Assigned last, so launchCard only ever sees a card that is fully set up.
        instance = this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible = false;
        Logger.logDebug(TAG, " CallCardActivity onDestroy ");
        instance = null;
        // Runs once and is then cleared, so the queued launch starts only after this card is gone.
        if (finishCallback != null) {
            finishCallback.run();
            finishCallback = null;
        }
    }

    /**
     * Replaces any earlier callback, so only the latest queued launch survives.
     */
    public void setFinishCallback(Runnable callback) {
        finishCallback = callback;
    }

    @Override
    public void finish() {
        super.finish();
        Logger.logDebug(TAG, " CallCardActivity finish ");
    }

    public static void launchCard(final int type, String number) {
        // Location and title default to empty strings, the call is treated as not missed, and
        // spamNum is 0.
        launchCard(type, "", number, "", false);
    }

    public static void launchCard(final int type, String location, String number, String title, boolean isMissCall) {
        launchCard(type, location, number, title, isMissCall, 0);
    }

    public static void launchCard(final int type, final String location, final String number, final String title, final boolean isMissCall, final int spamNum) {
        Logger.logDebug(TAG, " lauchActivity type " + type + " location " + location + " number " + number + " isMiss " + isMissCall + " spamNum " + spamNum + " title " + title + " sCallCardActivity " + instance);
        // a card is still showing: finish it and start the new one once it is destroyed
        if (instance != null && !instance.isFinishing()) {
            instance.setFinishCallback(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(AppContextHolder.appContext, CallCardActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("LOCATION", location);
                    intent.putExtra("NUMBER", number);
                    intent.putExtra("TITLE", title);
                    intent.putExtra("ISMISS", isMissCall);
                    intent.putExtra("SPAMNUM", spamNum);
                    // NEW_TASK is needed because the start comes from the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContextHolder.appContext.startActivity(intent);
                }
            });
            // finish runs on the UI thread. instance is checked again because onDestroy may clear
            // it before this runs.
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (instance != null) {
                            instance.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Intent intent = new Intent(AppContextHolder.appContext, CallCardActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("LOCATION", location);
            intent.putExtra("NUMBER", number);
            intent.putExtra("TITLE", title);
            intent.putExtra("ISMISS", isMissCall);
            intent.putExtra("SPAMNUM", spamNum);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.appContext.startActivity(intent);
        }
    }


}
