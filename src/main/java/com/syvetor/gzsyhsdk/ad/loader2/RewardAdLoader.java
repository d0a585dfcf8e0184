/*
 * Loads a rewarded video through the mediation SDK's native loader and shows it in an activity.
 * loadAd needs a context and a non-empty ad unit id; otherwise it reports a fill failure with code
 * 500. The ad is kept only once its video is cached, and at that point its mediation manager is
 * passed to onMediationBestEcpm. showInternal attaches the interaction listener just before
 * showing, and destroy releases the mediation manager.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 激励视频广告
 */
public class RewardAdLoader extends MediationAdBase {

    /**
     * Set only in the cached callback; until then a show has nothing to play.
     */
    private TTRewardVideoAd rewardAd;

    public RewardAdLoader(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.REWARD;
    }

    @Override
    protected void showInternal(Activity activity) {
        // With no cached ad, or no activity, the method returns without showing and without
        // reporting a failure.
        if (rewardAd != null && activity != null) {
            rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClose() {
                    onAdClosed();
                }

                @Override
                public void onAdShow() {
                    // The show is reported through onMediationShowEvent, together with the ad and
                    // its manager, rather than through a plain show hook.
                    onMediationShowEvent(rewardAd, rewardAd.getMediationManager());
                }

                @Override
                public void onAdVideoBarClick() {
                    onAdClicked();
                }

                @Override
                public void onSkippedVideo() {
                    // The call is qualified with the outer class because the listener's own method
                    // has the same name; without the qualifier it would call itself recursively.
                    RewardAdLoader.this.onSkippedVideo();
                }

                @Override
                public void onVideoComplete() {
                    onAdCompleted();
                }
            });
            rewardAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadAd() {
        if (context != null && !TextUtils.isEmpty(adUnitId)) {
            AdSlot slot = buildAdSlot();
            TTAdNative adNative = createAdNative();
            adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    onAdFillFailed(new AdResult(code, msg));
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    rewardAd = ad;
                    onMediationBestEcpm(ad.getMediationManager());
                }
            });
        } else {
            onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void destroy() {
        if (rewardAd != null) {
            // Only the mediation manager is destroyed, and a null manager is skipped.
            MediationRewardManager manager = rewardAd.getMediationManager();
            if (manager != null) {
                manager.destroy();
            }
        }
    }
}
