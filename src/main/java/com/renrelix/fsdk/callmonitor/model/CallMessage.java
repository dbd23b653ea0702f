package com.renrelix.fsdk.callmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * One phone-state change: a TelephonyManager call state, or 3 for an outgoing call starting. It
 * travels to CallMonitorService as an intent extra.
 */
public class CallMessage implements Parcelable {
    public int callState;
    public String rawPhoneNumber;
    public boolean handled;

    /**
     * State and number of the last message let through by isDuplicate; -1 after resetFilter.
     */
    private static int lastState = -1;
    private static String lastNumber;

    public CallMessage(int state, String number, boolean handled) {
        this.callState = state;
        this.rawPhoneNumber = number;
        this.handled = handled;
    }

    /**
     * Maps a phone-state broadcast's EXTRA_STATE to the call state; an unknown or missing state
     * gives -1, which no handler case matches.
     */
    public CallMessage(String extraState, String number) {
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(extraState)) {
            callState = TelephonyManager.CALL_STATE_IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(extraState)) {
            callState = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extraState)) {
            callState = TelephonyManager.CALL_STATE_OFFHOOK;
        } else {
            callState = -1;
        }
        rawPhoneNumber = number;
        handled = false;
    }

    protected CallMessage(Parcel in) {
        callState = in.readInt();
        rawPhoneNumber = in.readString();
        handled = in.readInt() != 0;
    }

    /**
     * True when state and number equal the last message let through; otherwise this message is
     * remembered and false returned.
     */
    public static synchronized boolean isDuplicate(CallMessage message) {
        if (lastState == message.callState && TextUtils.equals(lastNumber, message.rawPhoneNumber)) {
            return true;
        }
        lastState = message.callState;
        lastNumber = message.rawPhoneNumber;
        return false;
    }

    public static synchronized void resetFilter() {
        lastState = -1;
        lastNumber = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callState);
        dest.writeString(rawPhoneNumber);
        dest.writeInt(handled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallMessage> CREATOR = new Creator<CallMessage>() {
        @Override
        public CallMessage createFromParcel(Parcel in) {
            return new CallMessage(in);
        }

        @Override
        public CallMessage[] newArray(int size) {
            return new CallMessage[size];
        }
    };
}
