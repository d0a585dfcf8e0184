/*
 * Single no-argument hook, onResult, that returns nothing.
 */
package com.syvetor.basis.componentprovider.main.listener;

public interface ResultCallback {
    public void onResult();
}
