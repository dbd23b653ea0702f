package com.renrelix.fsdk.callmonitor.handler.chain;

import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.component.ADPullService;
import com.renrelix.fsdk.callmonitor.component.CallCardActivity;
import com.renrelix.fsdk.callmonitor.util.CallTimer;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;
import com.renrelix.fsdk.callmonitor.util.Logger;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * Last link. It handles non-contact, non-spam numbers, using the info the spam handler set.
 */
public class StrangeIncomingEndHandler extends IncomingEndHandler {

    private PhoneNumberInfo currentInfo;

    public void setCurrentInfo(PhoneNumberInfo phoneNumberInfo) {
        this.currentInfo = phoneNumberInfo;
    }

    @Override
    public void handleRequest(String number, boolean isMiss) {

        Logger.logDebug(TAG, " StrangeIncomingEndHandler handleRequest ");
        // With no info set, it defers to next, which createChain leaves null.
        if (currentInfo != null) {
            Logger.logDebug(TAG, " StrangeIncomingEndHandler handleRequest title >" + currentInfo.name);
            long callTime = CallTimer.getInstance().getDuration();
            int type;

            // Card choice: missed gets type 3 via check 5. Answered over 30000 ms gets type 5 via
            // check 4, and shorter calls get type 3 via check 3. A blocked card goes to the
            // report.
            if (isMiss) {
                if (!ContactUtils.canPopDialog(5)) {
                    Logger.logDebug(TAG, " ContactIncomingEndHandler cant not pop dialog !!!!!");
                    reportStrangeCall(currentInfo, isMiss, callTime);
                    return;
                }
                type = 3;
            } else {
                if (callTime > 30000L) {
                    if (ContactUtils.canPopDialog(4) == false) {
                        Logger.logDebug(TAG, " StrangeIncomingEndHandler cant not pop dialog !!!!!");
                        reportStrangeCall(currentInfo, isMiss, callTime);
                        return;
                    }
                    type = 5;
                } else {
                    if (ContactUtils.canPopDialog(3) == false) {
                        Logger.logDebug(TAG, " StrangeIncomingEndHandler cant not pop dialog !!!!!");
                        reportStrangeCall(currentInfo, isMiss, callTime);
                        return;
                    }
                    type = 3;
                }
            }

            Logger.logDebug(TAG, " StrangeIncomingEndHandler handleRequest type >" + type);
            // A card needs a name; numbers without one are reported instead.
            if (!TextUtils.isEmpty(currentInfo.name)) {
                CallCardActivity.launchCard(type, currentInfo.photoUrl, number, currentInfo.name, isMiss);
            } else {
                reportStrangeCall(currentInfo, isMiss, callTime);
            }

        } else if (getNext() != null) {
            getNext().handleRequest(number, isMiss);
        }
    }


    private void reportStrangeCall(PhoneNumberInfo info, boolean isMiss, long callTime) {
        ConfigStore ds = ConfigStore.getInstance();

        if (!ds.isFeatureEnabled()) {
            return;
        }

        // Cases: missed and unidentified (no name and no label), missed and identified, answered
        // and unidentified, and answered and identified. The last is split at 30000 ms, with 30000
        // itself in the short case.
        if (isMiss && (TextUtils.isEmpty(info.name) && TextUtils.isEmpty(info.label))) {
            if (ds.isFirstCountGreater("unknownReject", 1, "num_ukr", 0)) {
                Logger.logInfo("SDK", " TODO 来电未接未识别陌生电话" + callTime + "  startTime " + CallTimer.getInstance().getStartTime()
                        + "  adType " + ds.getInt("ad_type", 5));
                ADPullService.startPullService(currentInfo, 61156, "num_ukr", isMiss);

            }

        } else if (isMiss) {

            if (ds.isFirstCountGreater("strangeReject", 1, "num_sgr", 0)) {
                Logger.logInfo("SDK", " TODO 来电未接已识别陌生电话");
                ADPullService.startPullService(info, 61155, "num_sgr",isMiss);

            }

        } else if (TextUtils.isEmpty(info.name) && TextUtils.isEmpty(info.label)) {
            // The config key here is the phone number itself; a stored true skips the report.
            if (!ds.getBoolean(info.number, false)) {
                if (ds.isFirstCountGreater("unknownAnswer", 1, "num_uka", 0)) {
                    Logger.logInfo("SDK", " TODO 来电已接未识别陌生电话");
                    ADPullService.startPullService(currentInfo, 61154, "num_uka",isMiss);

                }
            }
        } else {
            if (callTime <= 30000L) {
                if (ds.isFirstCountGreater("strangeAnswer", 1, "num_sga", 0)) {
                    Logger.logInfo("SDK", " 来电已接已识别陌生电话 30s内");
                    ADPullService.startPullService(info, 61150, "num_sga",isMiss);
                }
            } else {
                if (ds.isFirstCountGreater("strangeAnswerSec", 1, "num_sgas", 0)) {
                    Logger.logInfo("SDK", " 来电已接已识别陌生电话 30s以上");
                    ADPullService.startPullService(info, 61150, "num_sgas",isMiss);
                }
            }
        }
    }

}
