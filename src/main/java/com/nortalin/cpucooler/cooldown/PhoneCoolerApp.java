package com.nortalin.cpucooler.cooldown;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.nortalin.ad.card.AdCardLoader;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.service.ServiceRegistry;
import com.renrelix.fsdk.core.AppContextHolder;
import com.renrelix.fsdk.core.SwitchConfig;

/**
 * The application. Keeps the shared instance, a main-thread handler and one card loader per ad
 * placement, and starts the caller-ID SDK.
 */
public class PhoneCoolerApp extends Application {

    public static PhoneCoolerApp instance;

    private final SparseArray<AdCardLoader> cardLoaders = new SparseArray<AdCardLoader>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // join the caller-ID SDK
        AppContextHolder.appContext = this;
        ServiceRegistry.getInstance().register(SwitchConfig.class, new SwitchConfig() {
            @Override
            public boolean isEnabled(int type) {
                // every card type may pop
                return true;
            }
        });
        CallMonitorService.start(this);
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Drops the task if runDelayed scheduled it and it has not run yet.
     */
    public void cancelDelayed(Runnable task) {
        handler.removeCallbacks(task);
    }

    /**
     * One loader per placement, made with the application context on first use and kept by that
     * application.
     */
    public static synchronized AdCardLoader getCardLoader(int placementId) {
        AdCardLoader loader = instance.cardLoaders.get(placementId);
        if (loader == null) {
            loader = new AdCardLoader(instance, placementId);
            instance.cardLoaders.put(placementId, loader);
        }
        return loader;
    }
}
