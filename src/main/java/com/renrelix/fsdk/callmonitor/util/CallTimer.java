package com.renrelix.fsdk.callmonitor.util;

import android.os.SystemClock;

/**
 * Times of the current call: the ring or dial moment, the connection moment and the talk
 * duration. Written on the dispatcher thread, read elsewhere.
 */
public class CallTimer {
    private static final CallTimer instance = new CallTimer();

    private volatile long startTime;
    private volatile long connectTime;
    private volatile long duration;
    private volatile String number;

    public static CallTimer getInstance() {
        return instance;
    }

    /**
     * The ring or dial moment, read back by getStartTime.
     */
    public void markTime(long time) {
        startTime = time;
    }

    /**
     * Marks the connection moment on the monotonic clock; stop measures the duration from here.
     */
    public void startCall(String number) {
        this.number = number;
        connectTime = SystemClock.elapsedRealtime();
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void stop() {
        duration = SystemClock.elapsedRealtime() - connectTime;
    }

    /**
     * 0 until stop runs.
     */
    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void reset() {
        startTime = 0;
        connectTime = 0;
        duration = 0;
        number = null;
    }
}
