/*
 * Base ad listener whose SDK-facing methods fan out to several page-facing names, so a page
 * overrides only the name it uses. Each name is called in turn, so a subclass that overrides two
 * names for one event gets both calls. For example, onClicked runs onAdClicked and then onAdClick.
 */
package com.syvetor.basis.componentprovider.ad;

import com.syvetor.basis.componentprovider.interstitial.bean.AdErrorBean;

/**
 * Listener of one ad. The ad pipeline reports through onLoaded/onFilled/onShown/onClicked/onCompleted/
 * onClosed/onAdFailed/onShowFailed/onStarted/onSkipped, as the SDK's AdListener reports them (onShown is the
 * impression, onCompleted the end of the video); each hands the event on to the names the pages override
 * (onAdLoaded, onAdShowed, onAdClicked, onVideoFinish, onAdClosed...), and onAdLoaded/onAdFailed go on to
 * onReady/onError. Otherwise a method does nothing until overridden.
 */
public class AdViewListener {

    public void onLoaded() {
        onAdLoaded();
    }

    /**
     * A fill counts as a load, so onFilled also reaches onReady through onAdLoaded.
     */
    public void onFilled() {
        onAdLoaded();
    }

    public void onCompleted() {
        onVideoFinish();
        onVideoFinished();
    }

    public void onClicked() {
        onAdClicked();
        onAdClick();
    }

    public void onShown() {
        onAdPrepared();
        onAdShowed();
        onAdShow();
        onShow();
    }

    /**
     * In this class only onAdFailed(String) calls it; onShowFailed uses the AdErrorBean overloads
     * instead.
     */
    public void onError(String msg) {
    }

    /**
     * Subclasses see the order onAdError, then onAdShowFailed with the bean, then onAdFailed with
     * the bean.
     */
    public void onShowFailed(AdErrorBean errorInfo) {
        onAdError(errorInfo);
        onAdShowFailed(errorInfo);
        onAdFailed(errorInfo);
    }

    public void onStarted() {
    }

    public void onClosed() {
        onAdClosed();
        onClose();
    }

    public void onSkipped() {
        onSkippedVideo();
    }

    /**
     * Overriding onAdLoaded without calling super cuts off onReady.
     */
    public void onAdLoaded() {
        onReady();
    }

    public void onReady() {
    }

    public void onAdPreloaded() {
    }

    public void onAdPrepared() {
    }

    public void onVideoCached() {
    }

    public void onAdShowed() {
    }

    public void onAdShow() {
    }

    public void onShow() {
    }

    public void onAdExposed() {
    }

    public void onAdExposure() {
    }

    public void onAdShowFailed() {
    }

    public void onAdShowFailed(AdErrorBean errorInfo) {
    }

    public void onAdClicked() {
    }

    public void onAdClick() {
    }

    public void onAdClosed() {
    }

    public void onClose() {
    }

    public void onAdDismiss() {
    }

    public void onAdHide() {
    }

    public void onAdPause() {
    }

    public void onAdResume() {
    }

    public void onRewardFinish() {
    }

    public void onRewardFinished() {
    }

    public void onStimulateSuccess() {
    }

    public void onVideoFinish() {
    }

    public void onVideoFinished() {
    }

    public void onSkippedVideo() {
    }

    /**
     * Chosen by argument type: a String message goes on to onError, while the AdErrorBean overload
     * does nothing by default.
     */
    public void onAdFailed(String msg) {
        onError(msg);
    }

    public void onAdFailed(AdErrorBean errorInfo) {
    }

    public void onAdError(AdErrorBean errorInfo) {
    }
}
