/*
 * Single-method callback invoked through onAction, with no arguments or result.
 */
package com.syvetor.basis.componentprovider.main.listener;

public interface ActionCallback {
    public void onAction();
}
