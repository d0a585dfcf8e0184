package com.syvetor.gzsyhsdk.callback;

import com.syvetor.gzsyhsdk.gromore.result.AdResult;

public class NoOpAdListener implements AdListener {

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClicked2() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdRewarded() {

    }
    @Override
    public void onAdError(AdResult adError) {

    }

    @Override
    public void onAdLoadFailed(AdResult adError) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onAdFinished() {

    }

    @Override
    public void onSkippedVideo() {

    }

}
