/*
 * Callback contract for one ad's lifecycle events; the two failure callbacks also receive an
 * AdResult describing the error.
 */
package com.syvetor.gzsyhsdk.callback;

import com.syvetor.gzsyhsdk.gromore.result.AdResult;

public interface AdListener {
    void onAdLoaded();
    void onAdFilled();
    void onAdCompleted();
    void onAdClicked();
    void onAdShown();
    void onAdFillFailed(AdResult adError);
    void onAdShowFailed(AdResult adError);
    void onAdStarted();
    void onAdClosed();
    void onSkippedVideo();

}
