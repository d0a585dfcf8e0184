/*
 * Loads one template-rendered draw video ad through the mediation native API and puts the rendered
 * view into the caller's container. loadAd builds the slot from the container's current width and
 * requests the ad. It keeps the first result in drawAd and reports a successful fill only after
 * the express render succeeds. An empty result, a non-express ad and each local precondition miss
 * are reported as failures with code 500. showInternal later moves the stored view into the
 * container and destroy releases it, so both rely on loadAd having set drawAd first.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.syvetor.basis.utils.DensityUtils;
import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

/**
 * 模板渲染Draw视频广告
 * 客户端直接展示tt渲染view
 */
public class DrawFeedAd extends MediationAdBase {

    /**
     * Assigned only in the load callback and null until a non-empty list arrives; showInternal and
     * destroy check it before use.
     */
    private TTDrawFeedAd drawAd;

    public DrawFeedAd(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    /**
     * The width is the container's width minus its horizontal padding, in dp. For example, at
     * density 3 a 1080px container with 32px padding on each side gives w = 1016px, about 338dp.
     * With no container, or before layout when getWidth() is 0, w is not positive and the 320dp
     * default is kept.
     */
    protected AdSlot buildAdSlot() {
        int viewWidth = 320;//默认320
        if (holderParams != null && holderParams.container != null) {
            ViewGroup container = holderParams.container;
            int paddingH = container.getPaddingStart() + container.getPaddingEnd();
            int w = container.getWidth() - paddingH;
            if (w > 0) {
                viewWidth = DensityUtils.px2dp(w);
            }
        }
        // One ad is requested. The dp width sets the express view size, and its pixel conversion
        // sets the image size, with height 0 in both.
        AdSlot.Builder builder= createAdSlotBuilder();
        builder.setCodeId(adUnitId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(viewWidth, 0)
                .setImageAcceptedSize(DensityUtils.dp2px(viewWidth), DensityUtils.dp2px(0f));

        // The mediation slot carries a muted auto-play video option and a download-confirm request
        // parameter as extra objects, keyed by strings from StringDecryptor.
        MediationAdSlot.Builder mediationBuilder = createMediationSlotBuilder()
                .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        new VideoOption.Builder().setAutoPlayMuted(true)
                                .setAutoPlayPolicy(1).build())
                .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        new RequestParameters.Builder().downloadAppConfirmPolicy(2).build());
        builder.setMediationAdSlot(mediationBuilder.build());
        return builder.build();
    }

    @Override
    public AType getAdType() {
        return AType.DRAW_VIDEO;
    }

    @Override
    protected void showInternal(Activity activity) {
        // Showing needs a loaded ad, a target container and an express ad; if any is missing,
        // nothing is shown and no callback fires.
        if (drawAd != null && holderParams != null &&
                holderParams.container != null && drawAd.getMediationManager().isExpress()) {
            View adView = drawAd.getAdView();
            if (adView != null) {
                // Picking a dislike reason detaches the view and reports the ad as closed;
                // cancelling and the dialog's own show event are ignored.
                drawAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

                    @Override
                    public void onSelected(int position, String value, boolean b) {
                        ViewUtils.removeFromParent(adView);
                        onAdClosed();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
                // Android refuses to add a view that already has a parent, so the view is detached
                // first, and the container is cleared so the ad becomes its only child.
                ViewUtils.removeFromParent(adView);
                holderParams.container.removeAllViews();
                holderParams.container.addView(adView);
            }
        }
    }

    @Override
    protected void loadAd() {
        // Without a context or an ad unit id, no request is made and the failure is reported at
        // once.
        if (context != null && !TextUtils.isEmpty(adUnitId)) {
            AdSlot slot = buildAdSlot();
            TTAdNative adNative = createAdNative();
            adNative.loadDrawFeedAd(slot, new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    onAdFillFailed(new AdResult(code, msg));
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                    // A null or empty list is treated as no fill.
                    if (ads == null || ads.isEmpty()) {
                        onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                        return;
                    }
                    //目前只返回一个广告
                    drawAd = ads.get(0);
                    // drawAd is already kept at this point, but a null manager or a non-express ad
                    // still ends the load with a fill failure, since showInternal only handles
                    // express views.
                    MediationNativeManager drawManager = drawAd.getMediationManager();
                    if (drawManager != null){
                        if (drawManager.isExpress()) {
                            // The listener is attached before render() because render results come
                            // back through it. Fill success is reported only from onRenderSuccess
                            // via onMediationBestEcpm, and a render failure counts as a fill
                            // failure.
                            drawAd.setExpressRenderListener(new MediationExpressRenderListener() {
                                // Clicks and impressions from the rendered view are passed to the
                                // base class's click and show-event handlers.
                                @Override
                                public void onAdClick() {
                                    onAdClicked();
                                }

                                @Override
                                public void onAdShow() {
                                    onMediationShowEvent(drawAd, drawAd.getMediationManager());
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int errorCode) {
                                    onAdFillFailed(new AdResult( errorCode,msg));
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                                    onMediationBestEcpm(drawAd.getMediationManager());
                                }
                            });
                            drawAd.render();
                        } else {
                            onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                        }
                    }else {
                        onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    }

                }
            });
        } else {
            onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void destroy() {
        // Does nothing if no ad was ever loaded.
        if (drawAd != null){
            drawAd.destroy();
        }
    }

}
