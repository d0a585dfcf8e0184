/*
 * Receives notice that a check has started and then its integer result. Three status codes are
 * defined: none, pass and block.
 */
package com.syvetor.gzsyhsdk.check;

public interface ResultCallback {

    int STATUS_NONE = 0;
    int STATUS_PASS = 1;
    int STATUS_BLOCK = 2;

    void onStarted();




    void onResult(int result);
}
