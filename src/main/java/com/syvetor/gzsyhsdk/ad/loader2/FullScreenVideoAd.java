/*
 * Loads and shows a full-screen video ad through the mediation API, using the slot from the
 * inherited buildAdSlot. loadAd stores the ad only when its video is reported cached, and it
 * reports the fill at that moment. showInternal attaches the interaction listener and starts
 * playback, mapping close, show, click, skip and completion onto the base class's handlers.
 * destroy releases the ad through its mediation manager.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 全屏广告
 */
public class FullScreenVideoAd extends MediationAdBase {

    /**
     * Set only in the cached callback that carries the ad, so it stays null until the video is
     * ready to play.
     */
    private TTFullScreenVideoAd fullScreenAd;

    public FullScreenVideoAd(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.INTERSTITIAL;
    }

    @Override
    protected void showInternal(Activity activity) {
        // Without a cached ad or an activity, the call does nothing.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClose() {
                    onAdClosed();
                }

                @Override
                public void onAdShow() {
                    onMediationShowEvent(fullScreenAd, fullScreenAd.getMediationManager());
                }

                @Override
                public void onAdVideoBarClick() {
                    onAdClicked();
                }

                @Override
                public void onSkippedVideo() {
                    // The call is qualified with FullScreenVideoAd.this because the listener
                    // interface has a method of the same name; an unqualified call would call this
                    // listener method again without end.
                    FullScreenVideoAd.this.onSkippedVideo();
                }

                @Override
                public void onVideoComplete() {
                    onAdCompleted();
                }
            });
            // The listener is set before playback starts so the show event reaches the base class.
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected void loadAd() {
        if (context != null && !TextUtils.isEmpty(adUnitId)) {
            // Without a context or an ad unit id, the failure is reported with code 500 and
            // nothing is requested.
            AdSlot slot = buildAdSlot();
            TTAdNative adNative = createAdNative();
            adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    onAdFillFailed(new AdResult(code, msg));
                }

                // The load callback and the cached callback without an argument do nothing; the ad
                // is taken only once its video is cached.
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                }

                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    // The cached ad is kept for showInternal, and the fill is reported through
                    // onMediationBestEcpm with its mediation manager.
                    fullScreenAd = ad;
                    onMediationBestEcpm(ad.getMediationManager());
                }
            });
        } else {
            onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }

    }

    @Override
    public void destroy() {
        if (fullScreenAd != null) {
            // The ad is released through its mediation manager, and nothing happens when no ad was
            // cached or the manager is null.
            MediationFullScreenManager manager = fullScreenAd.getMediationManager();
            if (manager != null) {
                manager.destroy();
            }
        }
    }

}
