package com.renrelix.fsdk.callmonitor.handler.chain;

import com.renrelix.fsdk.callmonitor.api.NumberQueryApi;
import com.renrelix.fsdk.callmonitor.component.ADPullService;
import com.renrelix.fsdk.callmonitor.component.CallCardActivity;
import com.renrelix.fsdk.callmonitor.util.ConfigStore;
import com.renrelix.fsdk.callmonitor.util.ContactUtils;
import com.renrelix.fsdk.callmonitor.util.Logger;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * First link of the chain. It handles saved contacts and always stops there; other numbers go to
 * the next link.
 */
public class ContactIncomingEndHandler extends IncomingEndHandler {


    @Override
    public void handleRequest(String number, boolean isMiss) {
        ConfigStore ds = ConfigStore.getInstance();


            Logger.logDebug(TAG, " ContactIncomingEndHandler handleRequest ");
            if (ContactUtils.isContact(number)) {

                // When no card may be shown, it falls back to a report if the feature is on.
                // Either way the chain ends for contacts.
                if (!ContactUtils.canPopDialog(6)) {
                    Logger.logDebug(TAG, " ContactIncomingEndHandler cant not pop dialog !!!!!");
                    if (ds.isFeatureEnabled()) {
                        reportContactCall(number, isMiss, ds);
                    }
                    return;
                }
                Logger.logDebug(TAG, " ContactIncomingEndHandler is contact pop dialog isMiss >> " + isMiss);
                // Missed contact calls never get a card, only a report; answered ones get card
                // type 1.
                if (isMiss) {
                    if (ds.isFeatureEnabled()) {
                        reportContactCall(number, isMiss, ds);
                    }
                } else {
                    CallCardActivity.launchCard(1, number);
                }
                return;
            }
            // When offline, it blocks the calling thread for 2 s before the next link, which
            // starts with a number lookup.
            if (!ContactUtils.isNetworkAvailable()) {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (getNext() != null) {
                getNext().handleRequest(number, isMiss);
            }


    }

    /**
     * A null lookup reports nothing; otherwise the address-book name replaces the looked-up one.
     */
    private void reportContactCall(String number, boolean isMiss, ConfigStore ds) {
        PhoneNumberInfo phoneNumberInfo = NumberQueryApi.querySingleNumber( number);

        if (phoneNumberInfo != null) {
            phoneNumberInfo.name = ContactUtils.getContactName(number);
            phoneNumberInfo.number = number;
        } else {
            return;
        }

        if (isMiss) {


            // Missed and answered calls use different config keys and first-count arguments (1 and
            // 0).
            if (ds.isFirstCountGreater("contactReject", 1, "num_cr", 0)) {
                Logger.logInfo("SDK_AD", " TODO 显示来电未接为联系人逻辑");
                ADPullService.startPullService(phoneNumberInfo, 61156, "num_cr", true);

            }


        } else {
            if (ds.isFirstCountGreater("contactAnswer", 0, "num_ca", 0)) {
                Logger.logInfo("SDK_AD", " TODO 显示来电已接为联系人逻辑");
                ADPullService.startPullService(phoneNumberInfo, 61150, "num_ca", false);

            }
        }
    }
}
