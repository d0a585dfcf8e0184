/*
 * Reports int state codes (idle 0, success 1, failed 2) and success separately.
 */
package com.syvetor.basis.componentprovider.interstitial.listener;

public interface StatusCallback {

    int STATE_IDLE = 0;

    int STATE_SUCCESS = 1;

    int STATE_FAILED = 2;

    void onStateChanged(int state);

    void onSuccess();

}
