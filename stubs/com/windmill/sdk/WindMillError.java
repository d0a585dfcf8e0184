// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): the errors its ads report.
package com.windmill.sdk;

/**
 * Only two errors exist here, while the real enum holds many more codes.
 */
public enum WindMillError {
    ERROR_NO_FILL(1, "no ad filled for this placement"),
    ERROR_NOT_READY(2, "no loaded ad to show");

    private final int errorCode;
    private final String message;

    WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public static WindMillError getWindAdError(int errorCode) {
        for (WindMillError error : values()) {
            if (error.errorCode == errorCode) {
                return error;
            }
        }
        return null;
    }
}
