/*
 * Carries one immutable flag, overlayAd, which is set once in the constructor and cannot change
 * afterwards.
 */
package com.syvetor.basis.event;

public class OverlayConfig {


    public final boolean overlayAd;

    public OverlayConfig(boolean overlayAd) {
        this.overlayAd = overlayAd;
    }
}
