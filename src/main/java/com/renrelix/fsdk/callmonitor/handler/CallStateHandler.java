package com.renrelix.fsdk.callmonitor.handler;

import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.renrelix.fsdk.callmonitor.handler.chain.IncomingEndHandler;
import com.renrelix.fsdk.callmonitor.api.NumberQueryApi;
import com.renrelix.fsdk.callmonitor.component.ADPullService;
import com.renrelix.fsdk.callmonitor.component.CallCardActivity;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.util.CallStateHolder;
import com.renrelix.fsdk.callmonitor.util.CallTimer;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;
import com.renrelix.fsdk.callmonitor.util.Logger;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * Turns phone-state messages into changes of the shared CallStateHolder state. When a call ends,
 * it shows a call card or files a report. Tracked states as used here: 1 idle, 3 ringing, 2
 * incoming answered, 4 outgoing dialing, 6 outgoing answered.
 */
public class CallStateHandler implements Handler.Callback {

    private CallMonitorService service;
    private static final String TAG = CallMonitorService.TAG;
    private IncomingEndHandler handlerChain;

    public CallStateHandler(CallMonitorService service) {
        this.service = service;
        // The chain is built once per handler and reused for every call. Its order is contact,
        // then spam, then stranger.
        handlerChain = IncomingEndHandler.createChain();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be a CallMessage; any other object throws ClassCastException here.
        CallMessage callMessage = (CallMessage) msg.obj;

        Logger.logInfo(TAG, " handleMessage start>>  callState " + callMessage.callState + " rawPhoneNumber " + callMessage.rawPhoneNumber);
        // Duplicates are dropped before the switch, so a repeated state never runs a transition
        // twice.
        if (CallMessage.isDuplicate(callMessage)) {
            Logger.logDebug(TAG, " 电话状态重复 过滤 >>>>>> " + callMessage.rawPhoneNumber + " callState " + callMessage.callState);
            return true;
        }

        switch (callMessage.callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.logDebug(TAG, ">>>>来或去电话 空闲 >>>>>>>");
                onIdle(callMessage);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.logDebug(TAG, ">>>>来或去电话 接听 >>>>>>> ");
                onOffHook(callMessage);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.logDebug(TAG, ">>>>来电话 铃响 >>>>callMessage>>>  rawPhoneNumber " + callMessage.rawPhoneNumber);
                onRinging(callMessage);
                break;
            // 3 is not one of the TelephonyManager states (0 to 2) and marks an outgoing call
            // starting. Values matching no case are consumed without any effect.
            case 3: // outgoing call started
                Logger.logDebug(TAG, " >>>>电话 去电开始 ");
                onOutgoingStart(callMessage);
                break;
        }

        return true;
    }

    private void onOutgoingStart(CallMessage callMessage) {
        Logger.logDebug(TAG, "打电话开始 >>>>>>>  ");
        // Entering 4 is what lets a later OFFHOOK move the call to 6 instead of treating it as
        // incoming.
        CallStateHolder.INSTANCE.setState(4, callMessage.rawPhoneNumber);
        CallTimer.getInstance().markTime(System.currentTimeMillis());
        callMessage.handled = true;
    }

    private void onIdle(CallMessage callMessage) {
        // tracked state 1 is idle
        if (CallStateHolder.INSTANCE.getState() == 1) {
            Logger.logInfo(TAG, " handleIDELState getCallState = CALL_STATE_IDLE");
            return;
        }
        // Reached only when a call was being tracked; an IDLE while already at 1 returns above
        // without resetting the filter.
        CallMessage.resetFilter();
        // IDLE may come without a number, so the number saved at ringing or dialing is used.
        if (TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
            callMessage.rawPhoneNumber = CallStateHolder.INSTANCE.getPhoneNumber();
        }


            // The state is read before the final reset to 1, and every branch below depends on how
            // the call got here.
            int callState = CallStateHolder.INSTANCE.getState();
            Logger.logDebug(TAG, " handleIDELState callState " + callState);

            // 4: outgoing dialing, 6: outgoing answered
            if (callState == 4 || callState == 6) {
                //接通的去电
                if (CallStateHolder.INSTANCE.getState() == 6) {

                    CallTimer.getInstance().setNumber(callMessage.rawPhoneNumber);
                    CallTimer.getInstance().stop();

                    // Answered outgoing calls over 60000 ms may get a card. Shorter ones with a
                    // positive duration are reported, and a zero duration reports nothing.
                    if (CallTimer.getInstance().getDuration() > DateUtils.MINUTE_IN_MILLIS) {
                        try {
                            if (ContactUtils.canPopDialog(7)) {
                                CallCardActivity.launchCard(4, callMessage.rawPhoneNumber);
                            } else {
                                reportOutgoingCall(callMessage.rawPhoneNumber, false, CallTimer.getInstance().getDuration());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (CallTimer.getInstance().getDuration() > 0) {
                        reportOutgoingCall(callMessage.rawPhoneNumber, false, CallTimer.getInstance().getDuration());

                    }

                    // Outgoing calls clear the timer here; incoming calls clear it in
                    // IncomingEndHandler.handleAndFinish.
                    CallTimer.getInstance().reset();

                } else { //未接通的去电
                    // Still 4 at idle means OFFHOOK never came, so the outgoing call counts as not
                    // connected.
                    reportOutgoingCall(callMessage.rawPhoneNumber, true, 0);
                }

            } else if (callState == 2) { //接通的来电
                // Stopped before the chain runs so the handlers read the final duration.
                CallTimer.getInstance().setNumber(callMessage.rawPhoneNumber);
                CallTimer.getInstance().stop();

                IncomingEndHandler.handleAndFinish(callMessage.rawPhoneNumber, false, handlerChain);

            } else if (callState == 3) { //未接通的来电
                // Still 3 at idle means ringing ended without OFFHOOK, a missed incoming call.
                IncomingEndHandler.handleAndFinish(callMessage.rawPhoneNumber, true, handlerChain);
            }

        // Always back to idle, including for states none of the branches above handle.
        CallStateHolder.INSTANCE.setState(1, null);
    }

    private void onOffHook(CallMessage callMessage) {
        Logger.logDebug(TAG, " handleOffHookState getCallState " + CallStateHolder.INSTANCE.getState());
        // 2: incoming call already answered
        if (CallStateHolder.INSTANCE.getState() == 2) {
            // A repeated OFFHOOK during an answered incoming call must not restart the timer.
            return;
        }

        // Only 4 and 3 move forward; OFFHOOK in any other state changes nothing.
        if (CallStateHolder.INSTANCE.getState() == 4) {
            CallStateHolder.INSTANCE.setState(6);
            CallTimer.getInstance().startCall(callMessage.rawPhoneNumber);
        } else if (CallStateHolder.INSTANCE.getState() == 3) {
            // OFFHOOK may come without a number, so the number saved at ringing is used for the
            // timer.
            if (TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
                callMessage.rawPhoneNumber = CallStateHolder.INSTANCE.getPhoneNumber();
            }

            CallStateHolder.INSTANCE.setState(2);
            CallTimer.getInstance().startCall(callMessage.rawPhoneNumber);
        }

    }

    private void onRinging(CallMessage callMessage) {
        // A ring without a number is ignored entirely: no timestamp and no state change.
        if (TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
            Logger.logInfo(TAG, " callMessage.rawPhoneNumber is empty");
            return;
        }

        String number = callMessage.rawPhoneNumber;

        // The time is marked on every numbered ring, including the repeats rejected below.
        CallTimer.getInstance().markTime(System.currentTimeMillis());

        // Only the first ring moves to 3. A ring during an outgoing call (4) keeps the outgoing
        // state.
        if (CallStateHolder.INSTANCE.getState() == 3) {
            Logger.logInfo(TAG, " callState == CALL_RINGNING !!!");
            return;
        }

        if (CallStateHolder.INSTANCE.getState() == 4) {
            Logger.logInfo(TAG, " callState == CALL_OUTGOING !!!");
            return;
        }

        CallStateHolder.INSTANCE.setState(3, number);
    }

    /**
     * Nothing is reported when the lookup returns null or the feature is off. A saved contact's
     * name replaces the looked-up name.
     */
    private void reportOutgoingCall(String number, boolean isMiss, long duration) {
        PhoneNumberInfo phoneNumberInfo = NumberQueryApi.querySingleNumber(number);

        if (phoneNumberInfo != null) {
            phoneNumberInfo.number = number;
            if (ContactUtils.isContact(number)) {
                phoneNumberInfo.name = ContactUtils.getContactName(number);
            }

        } else {
            return;
        }

        ConfigStore configStore = ConfigStore.getInstance();
        if (!configStore.isFeatureEnabled()) {
            return;
        }

            // Three cases, each gated by its own config counter: not connected (duration <= 0 and
            // isMiss), over 60000 ms, and everything else.
            if (duration <= 0 && isMiss) {
                if (configStore.isFirstCountGreater("outgoingReject", 0, "num_or", 0)) {
                    Logger.logInfo("SDK", "TODO 去电未接通情况 NUM_OUTGOING_REJECT_KEY" + configStore.getInt("num_or", 0));
                    ADPullService.startPullService(phoneNumberInfo, 61150, "num_or", true);
                }
            } else if (duration > DateUtils.MINUTE_IN_MILLIS) {
                if (configStore.isFirstCountGreater("outgoingAnswer", 0, "num_oa", 0)) {
                    Logger.logInfo("SDK", "TODO 去电接通大于1分钟");
                    ADPullService.startPullService(phoneNumberInfo, 61150, "num_oa", false);
                }
            } else {
                if (configStore.isFirstCountGreater("outgoingAnswerSec", 0, "num_oas", 0)) {
                    Logger.logInfo("SDK", "TODO 去电接通大于1分钟");
                    ADPullService.startPullService(phoneNumberInfo, 61150, "num_oas", false);
                }
            }

    }
}
