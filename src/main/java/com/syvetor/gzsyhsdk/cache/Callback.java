/*
 * Single-method callback reporting success or failure along with a message.
 */
package com.syvetor.gzsyhsdk.cache;

public interface Callback {

    void onResult(boolean success, String message);
}
