/*
 * Copies a JSON lookup answer into a new PhoneNumberInfo, one key per field.
 */
package com.renrelix.fsdk.callmonitor.api;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

import org.json.JSONObject;

/**
 * Reads a lookup answer whose fields are named as PhoneNumberInfo's. Missing fields give "" or 0.
 */
public class PhoneInfoParser {

    /**
     * Keys not listed here are ignored; json must be non-null, or the first optString call throws.
     */
    public PhoneNumberInfo parse(JSONObject json) {
        PhoneNumberInfo info = new PhoneNumberInfo();
        info.number = json.optString("number");
        info.name = json.optString("name");
        info.type = json.optInt("type");
        info.photoUrl = json.optString("photoUrl");
        info.label = json.optString("label");
        info.tag = json.optString("tag");
        info.location = json.optString("location");
        info.serverInfo = json.optString("serverInfo");
        info.detail = json.optString("detail");
        return info;
    }
}
