/*
 * Loads a splash ad through the mediation SDK and puts its view into the container that comes with
 * the load parameters. A load counts as filled only when rendering succeeds: the rendered ad is
 * kept and its mediation manager is passed on. A load failure or a render failure reports a fill
 * failure with the SDK's code and message. showInternal needs a rendered ad and a container; it
 * attaches the listener, then moves the splash view into the emptied container.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 开屏广告
 */
public class SplashAdLoader extends MediationAdBase {

    private CSJSplashAd splashAd;

    public SplashAdLoader(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.SPLASH;
    }

    @Override
    protected void showInternal(Activity activity) {
        // If any of these is missing, the show fails with code 503 instead of throwing.
        if (splashAd == null || holderParams == null || holderParams.container == null) {
            onAdShowFailed(new AdResult(503, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                onMediationShowEvent(ad, ad.getMediationManager());
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                onAdClicked();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // Completion is reported only when the close comes from the countdown ending, and
                // every close reports closed afterwards. For example, a countdown close gives
                // completed and then closed; any other close gives only closed.
                if (closeType == CSJSplashAd.CLOSE_TYPE_COUNT_DOWN_OVER) {
                    onAdCompleted();
                }
                onAdClosed();
            }
        });
        View splashView = splashAd.getSplashView();
        // The view is first detached from any earlier parent, because addView rejects a view that
        // already has a parent.
        ViewUtils.removeFromParent(splashView);
        // Emptying the container first leaves the splash view as its only child.
        holderParams.container.removeAllViews();
        holderParams.container.addView(splashView);
    }

    @Override
    protected void loadAd() {
        if (context != null && !TextUtils.isEmpty(adUnitId)) {
            TTAdNative adNative = createAdNative();
            adNative.loadSplashAd(buildAdSlot(), new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    onAdFillFailed(new AdResult(error.getCode(), error.getMsg()));
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    splashAd = ad;
                    onMediationBestEcpm(ad.getMediationManager());
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    onAdFillFailed(new AdResult(error.getCode(), error.getMsg()));
                }
            });
        } else {
            onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.getMediationManager().destroy();
        }
    }
}
