/*
 * Carries one number's lookup result as public fields and flattens it into a Parcel so it can ride
 * in intent extras. writeToParcel and the Parcel constructor must walk the nine fields in the same
 * order, with type the only int; CREATOR is how Android rebuilds the object on the receiving side.
 */
package com.renrelix.fsdk.callmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lookup result for one number. It travels to the card activities as the call_info extra.
 */
public class PhoneNumberInfo implements Parcelable {
    public String number;
    public String name;
    public int type;
    public String photoUrl;
    public String label;
    public String tag;
    public String location;
    public String serverInfo;
    public String detail;

    /**
     * Leaves every string null and type 0; PhoneInfoParser fills the fields afterwards.
     */
    public PhoneNumberInfo() {
    }

    protected PhoneNumberInfo(Parcel in) {
        number = in.readString();
        name = in.readString();
        // Must stay readInt to match writeInt; a string read here would shift every later field.
        type = in.readInt();
        photoUrl = in.readString();
        label = in.readString();
        tag = in.readString();
        location = in.readString();
        serverInfo = in.readString();
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(number);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(photoUrl);
        dest.writeString(label);
        dest.writeString(tag);
        dest.writeString(location);
        dest.writeString(serverInfo);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so no content flags.
        return 0;
    }

    public static final Creator<PhoneNumberInfo> CREATOR = new Creator<PhoneNumberInfo>() {
        @Override
        public PhoneNumberInfo createFromParcel(Parcel in) {
            return new PhoneNumberInfo(in);
        }

        @Override
        public PhoneNumberInfo[] newArray(int size) {
            // The array holds nulls until the caller fills it.
            return new PhoneNumberInfo[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as "null", so an empty string and a missing value look different in
        // logs.
        return "PhoneNumberInfo{number=" + number + ", name=" + name + ", type=" + type
                + ", photoUrl=" + photoUrl + ", label=" + label + ", tag=" + tag
                + ", location=" + location + ", serverInfo=" + serverInfo + ", detail=" + detail + "}";
    }
}
