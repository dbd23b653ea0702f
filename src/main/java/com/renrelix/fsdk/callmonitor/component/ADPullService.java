package com.renrelix.fsdk.callmonitor.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.renrelix.fsdk.core.AppContextHolder;
import com.renrelix.fsdk.callmonitor.util.CallTimer;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;
import com.renrelix.fsdk.callmonitor.util.Logger;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * Started service that loads one native ad per start request and passes its fields and the call
 * extras to ADCardActivity.
 */
public class ADPullService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("SDK", "Service onStartCommand");
        loadAd(intent, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadAd(final Intent intent, final int startId) {
        // No ad can load without a network, so this start request is stopped at once.
        if (!ContactUtils.isNetworkAvailable()) {
            stopSelfById(startId);
            return;
        }

        if (intent == null) {
            Log.e("SDK", "Service load Service intent is null");
            stopSelfById(startId);
            return;
        }

        // This default is repeated in startCardActivity and the two must stay equal.
        final int infoType = intent.getIntExtra("info_type", 61150);
        final long startTime = System.currentTimeMillis();
        DuNativeAd duNativeAd = new DuNativeAd(this, infoType, 2);
        duNativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onAdLoaded(DuNativeAd duNativeAd) {
                long time = System.currentTimeMillis() - startTime;
                // An ad that arrives more than 4 s after loading began is destroyed instead of
                // shown.
                if (time > 4000) {
                    Log.e("SDK", "Service load ad 超过 4s");
                    if (duNativeAd != null) {
                        duNativeAd.destroy();
                    }
                    stopSelfById(startId);
                } else {
                    if (duNativeAd != null) {
                        Log.e("SDK", "Service to start activity");
                        startCardActivity(duNativeAd, intent);
                    }
                    stopSelfById(startId);
                }
            }

            @Override
            public void onError(DuNativeAd duNativeAd, AdError adError) {
                Logger.logInfo("SDK", "Service load Service error " + adError.getErrorMessage());
                if (duNativeAd != null) {
                    // For these two placements the card is still started on error, with whatever
                    // the ad object holds.
                    if (61145 == infoType || 61143 == infoType) {
                        startCardActivity(duNativeAd, intent);
                    }
                    duNativeAd.destroy();
                }
                stopSelfById(startId);
            }

            @Override
            public void onClick(DuNativeAd duNativeAd) {
            }
        });

        // The listener is set before loading so that both callbacks reach it.
        duNativeAd.fill();
        duNativeAd.load();
    }

    /**
     * Ad fields read from getDuAdData stay null when that returns null. The scene counter is
     * bumped only here, so failed loads are not counted.
     */
    private void startCardActivity(DuNativeAd duNativeAd, Intent intent) {
        String desc = duNativeAd.getShortDesc();
        String title = duNativeAd.getTitle();
        String source = duNativeAd.getSource();

        NativeAd duADData = duNativeAd.getDuAdData();
        String packageName = null, realSource = null, duADIconUrl = null, imageUrl = null, iconUrl = null;
        if (duADData != null) {
            packageName = duADData.getPkgName();
            realSource = duADData.getAdSource();
            duADIconUrl = duNativeAd.getIconUrl();
            imageUrl = duADData.getAdCoverImageUrl();
            iconUrl = duADData.getAdIconUrl();
        }
        Log.e("SDK",
              "iconUrl : " + iconUrl + "  desc : " + desc + " title : " + title + " packagName : " + packageName + " realSource : " + realSource + " source : " + source + " duADIconUrl : " + duADIconUrl);
        Intent newIntent = new Intent(getApplicationContext(), ADCardActivity.class);
        // Lets the receiving side unmarshal the PhoneNumberInfo parcelable stored under call_info.
        newIntent.setExtrasClassLoader(PhoneNumberInfo.class.getClassLoader());
        // NEW_TASK is required to start an activity from a service context.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newIntent.putExtra("icon_url", iconUrl);
        newIntent.putExtra("title", title);
        newIntent.putExtra("short_desc", desc);
        newIntent.putExtra("source", source);
        newIntent.putExtra("img_url", imageUrl);
        newIntent.putExtra("packageName", packageName);

        newIntent.putExtra("call_info", (Parcelable) intent.getParcelableExtra("call_info"));
        // These defaults mirror the values startPullService and loadAd use.
        newIntent.putExtra("ad_type", intent.getIntExtra("ad_type", 5));
        newIntent.putExtra("info_type", intent.getIntExtra("info_type", 61150));
        newIntent.putExtra("missed", intent.getBooleanExtra("missed", false));
        newIntent.putExtra("duration", intent.getLongExtra("duration", 0));
        newIntent.putExtra("startTime", intent.getLongExtra("startTime", 0));

        String scene = intent.getStringExtra("scene");
        ConfigStore.getInstance().incrementCounter(scene);
        startActivity(newIntent);

        if (duNativeAd != null) {
            duNativeAd.destroy();
        }
    }

    private void stopSelfById(int startId) {
        stopSelf(startId);
    }

    /**
     * Posts the call data and CallTimer values to this service. It does nothing when no
     * application context is held. phoneNumberInfo must not be null, since its fields are logged
     * first.
     */
    public static void startPullService(PhoneNumberInfo phoneNumberInfo, int infoType, String scene, boolean isMissed) {
        ConfigStore configStore = ConfigStore.getInstance();
        int adType = ConfigStore.getInstance().getInt("adType", 5);
        Logger.logInfo("SDK", "Services get SDK AD type ::: " + configStore.getInt("adType", 123));
        if (AppContextHolder.appContext != null) {
            Logger.logInfo("SDK", "phone info " + phoneNumberInfo.number + "  " + phoneNumberInfo.name + " ad Type " + adType + "   " + ConfigStore.getInstance().getInt("adType", 123) + " info  type " + infoType + " scene " + scene + " isMissed " + isMissed + " startTime " + CallTimer.getInstance().getStartTime() + " duration " + CallTimer.getInstance().getDuration());
            Intent intent = new Intent(AppContextHolder.appContext, ADPullService.class);

            intent.putExtra("call_info", phoneNumberInfo);
            intent.putExtra("info_type", infoType);
            intent.putExtra("ad_type", adType);
            intent.putExtra("scene", scene);
            intent.putExtra("missed", isMissed);

            // For these scenes the duration is sent as 0 instead of the timer value.
            if ("num_oa".equals(scene) || "num_oas".equals(scene) || "num_or".equals(scene)) {
                intent.putExtra("duration", 0L);
            } else {
                intent.putExtra("duration", CallTimer.getInstance().getDuration());
            }
            intent.putExtra("startTime", CallTimer.getInstance().getStartTime());
            AppContextHolder.appContext.startService(intent);
        }
    }
}
