/*
 * Loads and shows an interstitial ad through a wrapper around the ad SDK's interstitial request,
 * and turns each SDK callback into the base class's lifecycle hook. startLoad builds the request
 * from the ad unit id, the user agent and the extra parameters, creates a new wrapper with the
 * holder's placement and loading state, then starts the load. A show plays only a ready ad and
 * otherwise fails with code 503.
 */
package com.syvetor.gzsyhsdk.ad.request.adapter;

import android.app.Activity;

import com.syvetor.gzsyhsdk.ad.adapter.WindmillBaseAd;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.ad.windmill.InterstitialAdWrapper;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

/**
 * 插屏广告（全屏视频见 FullVideoBidAdapter）
 */
public class InterstitialBidAdapter extends WindmillBaseAd {

    /**
     * Replaced on every startLoad and null before the first one.
     */
    private InterstitialAdWrapper interstitialAd;

    public InterstitialBidAdapter(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.INTERSTITIAL;
    }

    @Override
    public boolean isFinished() {
        // Finished requires both the base state and a ready wrapper. This assumes startLoad has
        // already created the wrapper.
        return super.isFinished() && interstitialAd.isReady();
    }

    @Override
    protected void showInternal(Activity activity) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd(activity, null);
        } else {
            onAdShowFailed(new AdResult(503, "interstitial ad not ready"));
        }
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void startLoad(Activity activity) {
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(adUnitId, getUserAgent(), buildExtraParams());
        // getAdType is passed in, so a subclass that overrides it, such as the full-video adapter,
        // loads with its own type.
        interstitialAd = new InterstitialAdWrapper(getAdType(), activity, request, holder.getAdPlacementId(), holder.isLoading(), holder.isPreloadEnabled(), adInfo);
        interstitialAd.setAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // The best cached ad is applied before the fill is reported, so the base class
                // already holds it.
                applyBestCachedAd(interstitialAd.getAdCaches());
                onAdFilled();
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                onAdLoadFailed(error);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                // At play start the order is fixed: first the ad info is recorded, then the
                // wrapper is registered as the shown object, and only then is the show reported.
                onAdPresented(adInfo);
                registerAdObject(interstitialAd);
                onAdShown();
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                onAdCompleted();
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                onAdShowFailed(error);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                onAdClicked();
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                onAdClosed();
            }
        });
        interstitialAd.loadAd();
    }
}
