// Stand-in for the stats service's client: keeps each reported event in memory and logs it.
package com.dianxinos.dxservice.core;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class b {

    private static b instance;

    /** Events in the order they came, as "key value count". */
    private final List<String> events = new ArrayList<String>();

    /** context is accepted as the real service takes it; the in-memory list needs none. */
    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    /** Prepares the service; nothing to prepare here. */
    public void a() {
    }

    /** Records one event. */
    public void a(String key, String value, Integer count) {
        String event = key + " " + value + " " + count;
        synchronized (events) {
            events.add(event);
        }
        Log.i("dxservice", event);
    }
}
