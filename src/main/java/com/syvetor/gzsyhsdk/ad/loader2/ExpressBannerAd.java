/*
 * Loads and shows a single express banner through the openadsdk mediation API and passes load,
 * show, click, close and error events to the MediationAdBase callbacks. loadAd requests one ad
 * sized to the holder container, keeps the first result in expressAd and reports it through
 * onMediationBestEcpm. showInternal has an effect only after a successful load, because it does
 * nothing while expressAd is null. Showing attaches the interaction and dislike listeners and then
 * places the express view into the container; destroy releases the loaded ad.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syvetor.basis.utils.DensityUtils;
import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @dec:穿山甲聚合banner广告
 */
public class ExpressBannerAd extends MediationAdBase {

    /**
     * Set only by a successful load callback and null until then, which makes showInternal a
     * no-op.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Counts onAdShow callbacks for this instance so that only the first one is reported as a
     * show.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);

    public ExpressBannerAd(AdLoadManager.LoadParams params) {
        super(params);
    }

    protected AdSlot buildAdSlot() {
        // Fallback width in dp, used when there is no container or its usable width is 0 or less,
        // for example before layout.
        int expectWidth = 320;
        // 读取container数据
        if (holderParams != null && holderParams.container != null) {
            ViewGroup container = holderParams.container;
            // Usable width in pixels leaves out start and end padding; for example, a 1080 px
            // container with 24 px padding on each side gives 1032 px, which is 344 dp at density
            // 3.
            int width = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
            if (width > 0) {
                expectWidth = DensityUtils.px2dp(width);
            }
        }

        // Requests exactly one ad. The express size is given in dp with height 0, and the image
        // size converts the same values back to pixels.
        return createAdSlotBuilder().setMediationAdSlot(createMediationSlotBuilder().build())
                .setCodeId(adUnitId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expectWidth, 0)
                .setImageAcceptedSize(DensityUtils.dp2px(expectWidth), DensityUtils.dp2px(0.0F)).build();

    }

    @Override
    public AType getAdType() {
        return AType.BANNER;
    }

    @Override
    protected void showInternal(Activity activity) {
        // Needs both a loaded ad and a container to draw into; otherwise nothing is shown and no
        // listener is attached.
        if (expressAd != null && holderParams != null && holderParams.container != null) {
            View expressView = expressAd.getExpressAdView();
            if (expressView != null) {
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        ExpressBannerAd.this.onAdClicked();
                    }

                    @Override
                    public void onAdDismiss() {
                        onAdClosed();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The counter is incremented before the check, so refresh callbacks after
                        // the first (count 2, 3, ...) return early. Only the first callback resets
                        // shown and clickReported and reports the show through
                        // onMediationShowEvent.
                        int count = showCount.incrementAndGet();
                        StringDecryptor.decrypt(new byte[]{},
                                new byte[]{});
                        String showCountText = StringDecryptor.decrypt(new byte[]{},
                                new byte[]{}) + count;
                        //banner 会刷新 只取第一次回调
                        if (count > 1) {
                            return;
                        }
                        shown = false;
                        clickReported = false;
                        onMediationShowEvent(expressAd, expressAd.getMediationManager());
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is reported as a mediation error that carries the SDK's
                        // code and message.
                        onMediationError(expressAd.getMediationManager(), new AdResult(code, msg));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                    }
                });

                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // When the user picks a dislike reason, the banner view is detached from
                        // its parent and the ad is reported as closed.
                        ViewUtils.removeFromParent(expressView);
                        onAdClosed();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // The view is detached from any earlier parent first, because Android throws when
                // adding a view that already has a parent. The container is then emptied so that
                // the banner is its only child.
                ViewUtils.removeFromParent(expressView);
                holderParams.container.removeAllViews();
                holderParams.container.addView(expressView);
            }
        }

    }

    @Override
    protected void loadAd() {
        // Without a context or an ad unit id, no request is made and a fill failure with code 500
        // is reported.
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{},
                    new byte[]{})));
            return;
        }

        // buildAdSlot runs here at load time, so the requested width reflects the container's
        // layout at that moment.
        createAdNative().loadBannerExpressAd(buildAdSlot(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdFillFailed(new AdResult(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result list counts as a fill failure with code 500, the same
                // code used for a missing context or unit id.
                if (ads == null || ads.isEmpty()) {
                    onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{},
                            new byte[]{})));
                    return;
                }
                // Only the first ad is kept, which matches the count of 1 requested in
                // buildAdSlot, and its mediation manager is passed to onMediationBestEcpm.
                expressAd = ads.get(0);
                onMediationBestEcpm(expressAd.getMediationManager());
            }
        });
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            // Releases the loaded ad; if loading never succeeded, there is nothing to release.
            expressAd.destroy();
        }
    }
}
