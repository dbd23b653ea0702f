package com.renrelix.fsdk.callmonitor.util;

/**
 * Tracked call state (1 idle, 3 ringing, 2 incoming answered, 4 outgoing dialing, 6 outgoing
 * answered) and the number it belongs to. Written on the dispatcher thread, read elsewhere.
 */
public enum CallStateHolder {
    INSTANCE;

    private volatile int state = 1;
    private volatile String phoneNumber;

    public void setState(int state, String phoneNumber) {
        this.state = state;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Keeps the number already held.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
