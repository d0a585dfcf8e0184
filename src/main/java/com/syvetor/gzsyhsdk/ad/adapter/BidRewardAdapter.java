/*
 * Loads and shows a rewarded video through a wrapper around the ad SDK's reward request, and turns
 * each SDK callback into a lifecycle hook of the base class. startLoad must run before a show: it
 * creates the wrapper, attaches the listener and starts the load. On success the best cached ad is
 * applied and the fill is reported. A show plays the ad only when the wrapper reports ready, and
 * otherwise fails with code 503.
 */
package com.syvetor.gzsyhsdk.ad.adapter;

import android.app.Activity;

import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.ad.windmill.RewardAdWrapper;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

/**
 * 激励视频广告
 */
public class BidRewardAdapter extends WindmillBaseAd {

    /**
     * Created anew by every startLoad call and null before the first one; showInternal and destroy
     * check for that.
     */
    private RewardAdWrapper rewardAd;

    public BidRewardAdapter(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.REWARD;
    }

    @Override
    public boolean isFinished() {
        // Finished requires both the base class's finished state and a wrapper that still has a
        // playable ad. This assumes startLoad has already created the wrapper.
        return super.isFinished() && rewardAd.isReady();
    }

    @Override
    protected void showInternal(Activity activity) {
        if (rewardAd != null && rewardAd.isReady()) {
            rewardAd.showAd(activity, null);
        } else {
            onAdShowFailed(new AdResult(503, "reward ad not ready"));
        }
    }

    @Override
    public void destroy() {
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    @Override
    protected void startLoad(Activity activity) {
        WMRewardAdRequest request = new WMRewardAdRequest(adUnitId, getUserAgent(), buildExtraParams());
        rewardAd = new RewardAdWrapper(activity, request, holder.getAdPlacementId(), holder.isLoading(), holder.isPreloadEnabled(), adInfo);
        rewardAd.setAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // The best cached ad is applied before onAdFilled, so the base class already holds
                // the chosen ad when the fill is reported.
                applyBestCachedAd(rewardAd.getAdCaches());
                onAdFilled();
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                onAdLoadFailed(error);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                // At play start the order is fixed: first the presented ad info is recorded, then
                // the wrapper is registered as the shown ad object, and only then is the show
                // reported.
                onAdPresented(adInfo);
                registerAdObject(rewardAd);
                onAdShown();
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                onAdShowFailed(error);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                onAdCompleted();
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                onAdClicked();
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                onAdClosed();
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
            }
        });
        rewardAd.loadAd();
    }
}
