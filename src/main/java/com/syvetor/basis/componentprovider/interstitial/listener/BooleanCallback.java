/*
 * Receives an on/off toggle value and a separate dismiss notice.
 */
package com.syvetor.basis.componentprovider.interstitial.listener;

public interface BooleanCallback {

    void onToggle(boolean enabled);

    void onDismiss();

}
