package com.coolermobile.devicecooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.util.CallStateDispatcher;
import com.renrelix.fsdk.core.AdConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import numberlookup.LookupServer;

/**
 * Plays Android's part around the app under Robolectric: a Wi-Fi network, the lookup stand-in
 * server, the services and activities the app starts, and the phone's call-state broadcasts and
 * listener callbacks. A test holds it as a JUnit rule.
 */
public class Phone extends ExternalResource {
    public final Application app = RuntimeEnvironment.getApplication();
    public LookupServer lookup;
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final Map<String, Integer> seen = new HashMap<>();
    private int startId;

    /** Wi-Fi up, the lookup server on this machine, and the services the app started at its start. */
    @Override
    protected void before() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        lookup = LookupServer.start(new File("stubs/numberlookup/numbers.json"));
        AdConfig.host = lookup.url();
        runServices();
        CallStateDispatcher.getInstance().addHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                CallMessage m = (CallMessage) msg.obj;
                synchronized (seen) {
                    seen.merge(m.callState + ":" + m.rawPhoneNumber, 1, Integer::sum);
                    // the handlers before this one may fill in a missing number
                    seen.merge(m.callState + ":any", 1, Integer::sum);
                    seen.notifyAll();
                }
                return true;
            }
        });
    }

    /** Stops the server and destroys what is still showing, so no state leaks into the next test. */
    @Override
    protected void after() {
        lookup.stop();
        for (ActivityController<?> controller : activities) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the phone's clock, running what falls due. */
    public void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Creates each service the app asked for (once) and hands it every start request. */
    public void runServices() {
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(serviceClass(name), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(type.getName()).get());
    }

    /** The next activity the app started, or null. */
    public Intent nextStarted() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts an activity as the system would, keeping it to be destroyed at close. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        idle();
        return controller;
    }

    /** Finishes the activities that asked to finish, as the system would. */
    public void reapFinished() {
        idle();
        for (ActivityController<?> controller : activities) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** The phone-state broadcast, with the number on every state as older phones send it. */
    public void broadcast(int state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state == TelephonyManager.CALL_STATE_IDLE
                ? TelephonyManager.EXTRA_STATE_IDLE : state == TelephonyManager.CALL_STATE_RINGING
                ? TelephonyManager.EXTRA_STATE_RINGING : TelephonyManager.EXTRA_STATE_OFFHOOK);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        send(intent, state, number);
    }

    /** The service's own PhoneStateListener; Robolectric passes the number only while ringing. */
    public void listener(int state, String number) {
        String key = state + ":any";
        int before = seen(key);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        await(key, before);
    }

    /** A state change as the phone reports it: the broadcast, then the listener. */
    public void call(int state, String number) {
        broadcast(state, number);
        listener(state, number);
    }

    public void dial(String number) {
        Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        send(intent, 3, number);
    }

    private void send(Intent intent, int state, String number) {
        String key = state + ":" + number;
        int before = seen(key);
        app.sendBroadcast(intent);
        runServices();
        await(key, before);
    }

    private int seen(String key) {
        synchronized (seen) {
            return seen.getOrDefault(key, 0);
        }
    }

    /** Waits until the handlers on the dispatcher's thread have taken one more such message. */
    private void await(String key, int before) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        synchronized (seen) {
            while (seen.getOrDefault(key, 0) <= before) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    throw new AssertionError("call state " + key + " never handled");
                }
                try {
                    seen.wait(Math.max(1, left / 1000000));
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
