package com.renrelix.fsdk.callmonitor.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.util.Logger;

/**
 * Turns outgoing-call and phone-state broadcasts into CallMessage objects for CallMonitorService.
 * All other actions are ignored.
 */
public class CallMonitorReceiver extends BroadcastReceiver {
    private static final String TAG = CallMonitorService.TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logWarning(TAG, "onreceive intent action:" + intent.getAction());

        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Logger.logWarning(TAG, "Intent.ACTION_NEW_OUTGOING_CALL " + phoneNumber);
            CallMessage callMessage = new CallMessage(3, phoneNumber, true);
            // Forwarded through startService, so the message is handled by the service's
            // dispatcher rather than in the receiver.
            CallMonitorService.dispatchCallMessage(context, intent.getAction(), callMessage);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Null when the broadcast carries no number, and passed on as null.
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            Logger.logWarning(TAG, "Intent.ACTION_PHONE_STATE_CHANGED phoneState " + phoneState + " incomingNumber " + incomingNumber);
            CallMessage callMessage = new CallMessage(phoneState, incomingNumber);
            CallMonitorService.dispatchCallMessage(context, intent.getAction(), callMessage);
        }
    }
}
