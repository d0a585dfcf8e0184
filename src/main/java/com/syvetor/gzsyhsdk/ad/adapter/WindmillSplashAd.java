/*
 * Splash adapter that creates a WindMillSplashAdManager in startLoad and passes it a listener. The
 * listener turns SDK callbacks into loader lifecycle events. A successful load selects the best of
 * the manager's valid ads into cachedAd before fill is reported. A presentation first records the
 * shown ad, then registers the manager object and reports the impression. showInternal needs the
 * manager, holderParams and its container, and it fails with code 503 when any of them is missing
 * or the ad is not ready. startLoad must have run before isFinished reports true from the parent
 * and before the show path in showInternal.
 */
package com.syvetor.gzsyhsdk.ad.adapter;

import android.app.Activity;

import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.ad.windmill.WindMillSplashAdManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

/**
 * 开屏广告
 */
public class WindmillSplashAd extends WindmillBaseAd {

    /**
     * 开屏广告管理类
     */
    private WindMillSplashAdManager splashAd;

    public WindmillSplashAd(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.SPLASH;
    }

    @Override
    public boolean isFinished() {
        // splashAd is dereferenced whenever super.isFinished() is true, so a load must have
        // created the manager by then.
        return super.isFinished() && splashAd.reloadAndCheckReady();
    }

    @Override
    protected void showInternal(Activity activity) {
        // One 503 show failure covers all three cases: no manager, no holderParams, or no
        // container.
        if (splashAd == null || holderParams == null || holderParams.container == null) {
            if (splashAd == null) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            if (holderParams == null) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } else if (holderParams.container == null) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            onAdShowFailed(new AdResult(503, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        } else if (splashAd.reloadAndCheckReady()) {
            splashAd.showSplash(holderParams.container);
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            onAdShowFailed(new AdResult(503, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void destroy() {
        // Before any load this does nothing, and the field is not cleared afterwards.
        if (splashAd != null) {
            splashAd.destroyAd();
        }
    }


    @Override
    protected void startLoad(Activity activity) {
        // For SPLASH, buildExtraParams adds the container-derived or screen width and height to
        // the request.
        WMSplashAdRequest request = new WMSplashAdRequest(adUnitId, getUserAgent(), buildExtraParams());
        request.setDisableAutoHideAd(true);  // 开屏广告不自动隐藏
        // The manager is also given the holder's placement id, its loading and preload flags, and
        // adInfo; the callbacks below read the splashAd field.
        splashAd = new WindMillSplashAdManager(activity, request, new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                // The cached ad is applied before onAdFilled, so the eCPM and report fields are
                // already set when the fill is reported.
                applyBestCachedAd(splashAd.getValidAds());
                onAdFilled();
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                onAdLoadFailed(windMillError);
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                // Presented-ad data is applied before registering and calling onAdShown, so the
                // impression carries the shown ad's values.
                onAdPresented(adInfo);
                registerAdObject(splashAd);
                onAdShown();
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                onAdClicked();
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                // closeType 2 reports completion and then close; any other closeType reports only
                // close.
                if (adInfo.closeType == 2) {
                    onAdCompleted();
                    onAdClosed();
                } else {
                    onAdClosed();
                }
            }
        }, holder.getAdPlacementId(), holder.isLoading(), holder.isPreloadEnabled(), adInfo);

        // Listener registration runs only after splashAd has been assigned, and the callbacks
        // above depend on that field.
        splashAd.registerSplashListener();
    }
}
