/*
 * Loads one template-rendered feed ad through the mediation native API and shows the view it
 * renders inside the caller's container. loadAd sizes the slot from the container, requests a
 * single ad and stores the first one in feedAd. It then requires an express mediation manager and
 * renders the ad. A successful fill is reported only when rendering succeeds; a missing context or
 * unit id, an empty list, a null manager or a non-express ad each fail with code 500. showInternal
 * depends on a successful load to move the view into the container, and destroy releases whatever
 * ad was stored.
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
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.syvetor.basis.utils.DensityUtils;
import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

/**
 * 模板渲染信息流广告
 * 客户端直接展示tt渲染view
 */
public class ExpressFeedAd extends MediationAdBase {

    /**
     * Null until onFeedAdLoad receives a non-empty list; it is then kept even when the later
     * express or manager checks fail.
     */
    private TTFeedAd feedAd;

    public ExpressFeedAd(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    /**
     * The requested width follows the container's content width in dp. For example, at density 2 a
     * 720px container with 24px padding on each side gives w = 672px, about 336dp. A container
     * that is missing or not yet measured leaves w at or below 0, so 320dp is used.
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
        // A single ad is requested. The dp width drives the express size and its pixel form drives
        // the image size, with height 0 in both.
        AdSlot.Builder builder= createAdSlotBuilder();
        builder.setCodeId(adUnitId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(viewWidth, 0)
                .setImageAcceptedSize(DensityUtils.dp2px(viewWidth), DensityUtils.dp2px(0f));

        // Besides the muted auto-play video option and the download-confirm request parameter,
        // four more extra objects are set: a boolean true, the integers 1000 and 2000, and
        // DownAPPConfirmPolicy.NOConfirm, each keyed by a StringDecryptor string.
        MediationAdSlot.Builder mediationBuilder = createMediationSlotBuilder()
                .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        new VideoOption.Builder().setAutoPlayMuted(true)
                                .setAutoPlayPolicy(1).build())
                .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        new RequestParameters.Builder().downloadAppConfirmPolicy(2).build())
                .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true)
                .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1000)
                .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2000)
                .setExtraObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), DownAPPConfirmPolicy.NOConfirm);
        builder.setMediationAdSlot(mediationBuilder.build());
        return builder.build();
    }

    @Override
    public AType getAdType() {
        return AType.INFO_FLOW;
    }

    @Override
    protected void showInternal(Activity activity) {
        // Nothing is shown unless an ad was loaded, a container exists and the ad is express; in
        // that case no callback fires.
        if (feedAd != null && holderParams != null &&
                holderParams.container != null && feedAd.getMediationManager().isExpress()) {
            View adView = feedAd.getAdView();
            if (adView != null) {
                // Choosing a dislike reason removes the ad view and reports a close; the cancel
                // and dialog-show callbacks do nothing.
                feedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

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
                //先从原父布局移除再加入容器
                ViewUtils.removeFromParent(adView);
                // Clearing the container first leaves the ad as its only child, even when show is
                // called more than once.
                holderParams.container.removeAllViews();
                holderParams.container.addView(adView);
            }
        }

    }

    @Override
    protected void loadAd() {
        // A missing context or ad unit id skips the request and reports code 500 right away.
        if (context != null && !TextUtils.isEmpty(adUnitId)) {
            AdSlot slot = buildAdSlot();
            TTAdNative adNative = createAdNative();
            adNative.loadFeedAd(slot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    onAdFillFailed(new AdResult(code, msg));
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    // A null or empty list counts as no fill, and feedAd is left as it was.
                    if (ads == null || ads.isEmpty()) {
                        onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                        return;
                    }
                    //目前只返回一个广告
                    feedAd = ads.get(0);
                    // Only express ads can be placed by showInternal, so a null manager or a
                    // non-express ad is reported as a fill failure.
                    MediationNativeManager feedManager = feedAd.getMediationManager();
                    if (feedManager != null){
                        if (feedManager.isExpress()) {
                            // Click and impression events go to the base class. A render failure
                            // is reported as a fill failure, and only onRenderSuccess reports the
                            // fill through onMediationBestEcpm.
                            feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                                @Override
                                public void onAdClick() {
                                    onAdClicked();
                                }

                                @Override
                                public void onAdShow() {
                                    onMediationShowEvent(feedAd, feedAd.getMediationManager());
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int errorCode) {
                                    onAdFillFailed(new AdResult(errorCode, msg));
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                                    onMediationBestEcpm(feedAd.getMediationManager());
                                }
                            });
                            // Rendering starts after the listener is set, since its outcome
                            // decides whether the load succeeds.
                            feedAd.render();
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
        // Does nothing when feedAd was never assigned.
        if (feedAd != null){
            feedAd.destroy();
        }
    }

}
