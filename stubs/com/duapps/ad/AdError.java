// Stand-in for the ad SDK's error: the code and message a failed ad load reports.
package com.duapps.ad;

public class AdError {

    /** Reported when the placement has no ad to serve. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
