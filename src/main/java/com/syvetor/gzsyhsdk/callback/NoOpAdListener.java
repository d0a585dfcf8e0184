/*
 * Implements every AdListener callback with an empty body, so it can be passed wherever a listener
 * is required but no events need handling, or subclassed to override only the callbacks that
 * matter.
 */
package com.syvetor.gzsyhsdk.callback;

import com.syvetor.gzsyhsdk.gromore.result.AdResult;

public class NoOpAdListener implements AdListener {

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFilled() {

    }

    @Override
    public void onAdCompleted() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdShown() {

    }
    @Override
    public void onAdFillFailed(AdResult adError) {

    }

    @Override
    public void onAdShowFailed(AdResult adError) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onSkippedVideo() {

    }

}
