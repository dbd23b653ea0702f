/*
 * Passes events to the stats client built from the app instance, so PhoneCoolerApp's onCreate must
 * have run first; reportJson sends the JSON text in the event's place with count 1.
 */
package com.nortalin.cpucooler.cooldown;

import com.dianxinos.dxservice.core.b;

import org.json.JSONObject;

/**
 * Hands the app's events to the stats service.
 */
public class EventTracker {

    public static void logEvent(String category, String event) {
        reportEvent(category, event, 1);
    }

    public static void reportEvent(String category, String event, int count) {
        b.a(PhoneCoolerApp.instance).a(category, event, count);
    }

    public static void reportJson(String category, JSONObject json) {
        b.a(PhoneCoolerApp.instance).a(category, json.toString(), 1);
    }
}
