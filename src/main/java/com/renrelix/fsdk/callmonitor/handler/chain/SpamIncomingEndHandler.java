package com.renrelix.fsdk.callmonitor.handler.chain;

import android.text.format.DateUtils;

import com.renrelix.fsdk.callmonitor.api.NumberQueryApi;
import com.renrelix.fsdk.callmonitor.component.ADPullService;
import com.renrelix.fsdk.callmonitor.component.CallCardActivity;
import com.renrelix.fsdk.callmonitor.util.CallTimer;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;
import com.renrelix.fsdk.callmonitor.util.Logger;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

public class SpamIncomingEndHandler extends IncomingEndHandler {

    /**
     * Only these two lookup types take the spam path.
     */
    public boolean isSpamType(int type) {
        return type == 13 || type == 14;
    }

    @Override
    public void handleRequest(String number, boolean isMiss) {
        Logger.logDebug(TAG, " SpamIncomingEndHandler handleRequest isMiss " + isMiss);
        PhoneNumberInfo phoneNumberInfo = NumberQueryApi.querySingleNumber( number);

        if (phoneNumberInfo != null) {
            phoneNumberInfo.number = number;
            Logger.logDebug(TAG, " SpamIncomingEndHandler handleRequest phoneNumberInfo > " + phoneNumberInfo.toString());

        }

        // Spam numbers end the chain here. Other numbers pass on only when the lookup succeeded,
        // so a null lookup ends the chain.
        if (phoneNumberInfo != null && isSpamType(phoneNumberInfo.type)) {
            ConfigStore ds = ConfigStore.getInstance();
            long callTime = CallTimer.getInstance().getDuration();

            // Answered calls under 60000 ms may get a card. Longer calls, or calls where the card
            // is blocked, go to the report if the feature is on.
            if (!isMiss) {
                if (callTime < DateUtils.MINUTE_IN_MILLIS && ContactUtils.canPopDialog(1)) {
                    CallCardActivity.launchCard(2, phoneNumberInfo.photoUrl, number, phoneNumberInfo.name, isMiss);
                } else {
                    if (ds.isFeatureEnabled()) {
                        handleSpamDialog(phoneNumberInfo, ds, isMiss, callTime);
                    }
                }

            } else {
                // A missed spam call may get a card whatever its duration.
                if (ContactUtils.canPopDialog(2)) {
                    CallCardActivity.launchCard(2, phoneNumberInfo.photoUrl, number, phoneNumberInfo.name, isMiss);
                } else {
                    if (ds.isFeatureEnabled()) {
                        handleSpamDialog(phoneNumberInfo, ds, isMiss, callTime);
                    }
                }
            }
        } else if (phoneNumberInfo != null && getNext() != null) {

            if (!ContactUtils.isNetworkAvailable()) {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Hands over the lookup result; without it, the stranger handler skips its own logic
            // and defers to its next link.
            if (getNext() instanceof StrangeIncomingEndHandler) {
                ((StrangeIncomingEndHandler) getNext()).setCurrentInfo(phoneNumberInfo);
            }
            getNext().handleRequest(number, isMiss);
        }
    }

    /**
     * Always returns false. For answered calls, nothing is reported when the config holds a true
     * flag keyed by the phone number itself.
     */
    private boolean handleSpamDialog(PhoneNumberInfo info, ConfigStore ds, boolean isMiss, long callTime) {
        if (isMiss) {

            if (ds.isFirstCountGreater("spamReject", 1, "num_sr", 0)) {
                Logger.logInfo("SDK", " TODO 显示来电未接为骚扰");
                ADPullService.startPullService(info, 61145, "num_sr",isMiss);

            }

        } else {
            if (!ds.getBoolean(info.number, false)) {
                if (callTime < DateUtils.MINUTE_IN_MILLIS) {
                    if (ds.isFirstCountGreater("spamAnswer", 1, "num_sa", 0)) {
                        Logger.logInfo("SDK", " TODO 来电已接为骚扰,小于1分钟");
                        ADPullService.startPullService(info, 61143, "num_sa",isMiss);
                    }
                } else {
                    if (ds.isFirstCountGreater("spamAnswerSec", 1, "num_sas", 0)) {
                        Logger.logInfo("SDK", " TODO 来电已接为骚扰,大于1分钟");
                        ADPullService.startPullService(info, 61143, "num_sas",isMiss);
                    }
                }
            }
        }
        return false;
    }

}
