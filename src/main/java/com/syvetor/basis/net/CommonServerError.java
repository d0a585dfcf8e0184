/*
 * Holds a failed server reply as a Volley error: the HTTP status, an error code and a message kept
 * apart from the detail text passed to the constructor.
 */
package com.syvetor.basis.net;

import com.android.volley.VolleyError;

/**
 * An error reply of the app's server: the reply status, the server's error code and its message.
 */
public class CommonServerError extends VolleyError {

    private int status;
    /**
     * HttpClient sets only status and message, so on the errors it builds this stays 0.
     */
    private int errorCode;
    private String message;

    public CommonServerError(String detail) {
        super(detail);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the field set by setMessage, not the detail given to the constructor, so it is null
     * until setMessage is called.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
