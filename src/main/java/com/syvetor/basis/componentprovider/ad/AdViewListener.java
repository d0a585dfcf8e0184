package com.syvetor.basis.componentprovider.ad;

import com.syvetor.basis.componentprovider.interstitial.bean.AdErrorBean;

/**
 * Listener of one ad. The ad pipeline reports through onLoaded/onShown/onClicked/onClosed/onRewarded/
 * onAdFailed/onLoadFailed/onStarted/onFinished/onSkipped; each of these hands the event on to the names the
 * pages override (onAdLoaded, onAdShowed, onClose...), and onAdLoaded/onAdFailed, which proxies forward
 * under their own names, go on to onReady/onError. Otherwise a method does nothing until overridden.
 */
public class AdViewListener {

    public void onLoaded() {
        onAdLoaded();
    }

    public void onShown() {
        onAdShowed();
        onAdShow();
        onShow();
    }

    public void onClicked() {
        onAdClicked();
        onAdClick();
    }

    public void onClosed() {
        onAdClosed();
        onClose();
    }

    public void onRewarded() {
        onRewardFinish();
        onRewardFinished();
    }

    public void onError(String msg) {
    }

    public void onLoadFailed(AdErrorBean errorInfo) {
        onAdError(errorInfo);
        onAdShowFailed(errorInfo);
        onAdFailed(errorInfo);
    }

    public void onStarted() {
    }

    public void onFinished() {
        onVideoFinish();
        onVideoFinished();
    }

    public void onSkipped() {
        onSkippedVideo();
    }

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

    public void onAdFailed(String msg) {
        onError(msg);
    }

    public void onAdFailed(AdErrorBean errorInfo) {
    }

    public void onAdError(AdErrorBean errorInfo) {
    }
}
