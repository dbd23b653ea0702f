package com.renrelix.fsdk.callmonitor.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.renrelix.fsdk.callmonitor.handler.CallStateHandler;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.util.CallStateDispatcher;
import com.renrelix.fsdk.callmonitor.util.Logger;

/**
 * Both its own PhoneStateListener and broadcast messages arriving through onStartCommand feed the
 * same CallStateDispatcher.
 */
public class CallMonitorService extends Service {

    private static Context appContext;
    public static final String TAG = CallMonitorService.class.getSimpleName();
    private volatile boolean showCard = false;
    private CallStateDispatcher callStateDispatcher;
    private CallStateHandler callStateHandler;
    private PhoneStateListener phoneStateListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        callStateDispatcher = CallStateDispatcher.getInstance();
        // The dispatcher is a shared singleton, so onDestroy takes this service's handler out again.
        callStateHandler = new CallStateHandler(this);
        callStateDispatcher.addHandler(callStateHandler);
        listenPhoneState();
    }

    private void listenPhoneState() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                Logger.logInfo(TAG, " onCallStateChanged incomingNumber " + incomingNumber + " state " + state);
                // A state change can reach the dispatcher both from here and from the receiver, so
                // handlers may see it twice.
                callStateDispatcher.dispatch(new CallMessage(state, incomingNumber, false));
            }

        }, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    public void onDestroy() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        callStateDispatcher.removeHandler(callStateHandler);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, " CallMonitorService onStartCommand " + intent);
        if (intent != null) {
            CallMessage callMessage = intent.getParcelableExtra("call_message_key");
            if (callMessage!=null) {
                Logger.logDebug(TAG, " send Message CallMonitorReceiver ");
                callStateDispatcher.dispatch(callMessage);
            }
            if ("SHOW_CARD_ACTION".equals(intent.getAction())) {
                // Changes only on SHOW_CARD_ACTION. A missing extra resets it to false.
                showCard =intent.getBooleanExtra("SHOW_CARD_KEY",false);
           }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Sends the message as a parcelable extra, which onStartCommand reads back under the same key.
     */
    public static void dispatchCallMessage(Context context, String action, CallMessage callMessage) {
        Intent intent = new Intent(context, CallMonitorService.class);
        intent.setAction(action);
        intent.putExtra("call_message_key", callMessage);
        context.startService(intent);
    }

    /**
     * 启动 CallMonitorService
     */
    public static void start(Context context) {
        Logger.logDebug(TAG, " CallMonitorService 开始启动>>>>>>>");
        // Carries no message extra, so onStartCommand dispatches nothing for this start.
        Intent intent = new Intent(context, CallMonitorService.class);
        context.startService(intent);
    }


}
