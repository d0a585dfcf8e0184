package com.syvetor.gzsyhsdk.callback;

import com.syvetor.gzsyhsdk.gromore.result.AdResult;

public interface AdListener {
    void onAdLoaded();
    void onAdShown();
    void onAdClicked2();
    void onAdClosed();
    void onAdRewarded();
    void onAdError(AdResult adError);
    void onAdLoadFailed(AdResult adError);
    void onAdStarted();
    void onAdFinished();
    void onSkippedVideo();

}
