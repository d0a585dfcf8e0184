/*
 * Immutable ad error pairing an int code with a message, both fixed at construction and read only
 * through getters.
 */
package com.syvetor.basis.componentprovider.interstitial.bean;

public class AdErrorBean {
    private final int code;
    private final String message;

    public AdErrorBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
