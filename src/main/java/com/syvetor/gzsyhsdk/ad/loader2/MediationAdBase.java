/*
 * Base loader for ads served through the TTAdSdk mediation layer: buildAdSlot assembles the
 * request slot, sized to the screen or, for splash ads, to their container, with a JSON media
 * extra and a mediation slot that asks for bid notifications. Subclasses call onMediationBestEcpm
 * when an ad fills, onMediationShowEvent when it is about to show, and onMediationError when
 * showing fails. Each reads ecpm info from the MediationBaseManager and copies slot, request,
 * bidding and price fields into the shared reportInfo and adInfo. The stored best and show prices
 * feed getEcpm, which buildMediaExtra also embeds in the request.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public abstract class MediationAdBase extends BaseAdLoader {


    /**
     * Price of the shown ad, in the units produced by parseEcpm; null until applyShowEcpm parses
     * one, and once set it outranks bestEcpmValue in getEcpm.
     */
    protected Double showEcpmValue;

    public MediationAdBase(AdLoadManager.LoadParams params) {
        super(params);
    }

    /**
     * Slot id of the winning ad source reported by the mediation manager; returned as the code
     * slot id, and once non-empty it stops applyShowEcpm from running.
     */
    protected String slotId;

    @Override
    public String getCodeSlotId() {
        return slotId;
    }


    /**
     * Best bid price recorded at fill time by applyBestEcpm; stays null if no ecpm info arrived or
     * parsing failed.
     */
    protected Double bestEcpmValue;

    /**
     * 展示 ecpm 优先，其次为最优 ecpm
     */
    @Override
    public double getEcpm() {

        // Falls back from show price to best price to 0, so a caller such as buildMediaExtra gets
        // 0 before any price is known.
        if (this.showEcpmValue!=null){
            return showEcpmValue;
        }
        if (this.bestEcpmValue!=null){
            return bestEcpmValue;
        }
        return 0;
    }


    /**
     * Requests one ad with deep links and vertical orientation; the image size is in pixels while
     * the express view size is converted to dp, e.g. a 1080x2340 px screen at density 3 gives
     * 360x780 dp.
     */
    protected AdSlot buildAdSlot() {
        AdSlot.Builder builder = createAdSlotBuilder();

        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();

        builder.setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(w, h)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(w), SizeUtils.px2dp(h))
                .setOrientation(TTAdConstant.VERTICAL);
        // Splash ads are sized from the container's layout params, or from its measured size when
        // both params are 0. Params such as MATCH_PARENT (-1) are not 0, so the measured size is
        // skipped, the > 0 check fails and the screen size is used.
        if (getAdType() == AType.SPLASH && holderParams != null && holderParams.container != null) {
            ViewGroup container = holderParams.container;
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            int expectedWidth = 0;
            int expectedHeight = 0;

            if (layoutParams != null) {
                expectedWidth = layoutParams.width;
                expectedHeight = layoutParams.height;
            }

            if ((expectedWidth == 0 && expectedHeight == 0)) {
                expectedWidth = container.getWidth();
                expectedHeight = container.getHeight();
            }

            if (expectedWidth > 0 && expectedHeight > 0) {
                //为全屏显示精确设置这里的宽高
                builder.setImageAcceptedSize(expectedWidth, expectedHeight);
                builder.setExpressViewAcceptedSize(SizeUtils.px2dp(expectedWidth),
                        SizeUtils.px2dp(expectedHeight));
            } else {
                builder.setImageAcceptedSize(w, h);
                builder.setExpressViewAcceptedSize(SizeUtils.px2dp(w), SizeUtils.px2dp(h));
            }
        }

        // The mediation slot is attached last; createMediationSlotBuilder turns on bid notify and
        // can be overridden to add more settings.
        builder.setMediationAdSlot(createMediationSlotBuilder().build());

        return builder.build();
    }

    /**
     * User id and media extra are set here, so buildMediaExtra runs at slot build time and embeds
     * whatever price getEcpm holds at that moment.
     */
    protected AdSlot.Builder createAdSlotBuilder() {
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setUserID(getUserAgent())
                .setMediaExtra(buildMediaExtra());
        return builder;
    }

    protected MediationAdSlot.Builder createMediationSlotBuilder() {
        MediationAdSlot.Builder builder = new MediationAdSlot.Builder();
        builder.setBidNotify(true);
        return builder;
    }

    /**
     * 创建 TTAdNative
     *
     * @return TTAdNative 实例
     */
    protected TTAdNative createAdNative() {

        // Prefers an Activity for createAdNative: a non-Activity context is resolved through
        // ActivityUtils, and the raw context is used only when no Activity is found.
        if (!(context instanceof Activity)) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity != null) {
                return TTAdSdk.getAdManager().createAdNative(activity);
            }
        } else {
            return TTAdSdk.getAdManager().createAdNative(context);
        }

        return TTAdSdk.getAdManager().createAdNative(context);
    }

    //把穿山甲的信息，储存给指定载体
    protected void onMediationBestEcpm(MediationBaseManager mediationBaseManager) {
        // Price and report fields are stored before onAdFilled, so code reacting to the fill
        // already sees the best ecpm.
        applyBestEcpm(mediationBaseManager);
        onAdFilled();
    }

    /**
     * Copies the best ecpm entry into slotId, reportInfo and adInfo; the mapped sdk name also
     * becomes adPositionId and the slot id doubles as pageName. Does nothing when the manager or
     * its best ecpm is null.
     */
    private void applyBestEcpm(MediationBaseManager mediationManager) {
        if (mediationManager != null) {
            MediationAdEcpmInfo ecpmInfo = mediationManager.getBestEcpm();
            if (ecpmInfo != null) {
                slotId = ecpmInfo.getSlotId();

                // 从 ECPM 信息中获取 Extra 数据 (构建上报数据的公共参数)
                reportInfo.sdkName = mapSdkName(ecpmInfo.getSdkName());
                reportInfo.slotId = ecpmInfo.getSlotId();
                reportInfo.requestId = ecpmInfo.getRequestId();
                reportInfo.biddingType = String.valueOf(ecpmInfo.getReqBiddingType());
                adInfo.adPositionId = reportInfo.sdkName;
                adInfo.pageName = reportInfo.slotId;
            }
            if (ecpmInfo != null) {
                // A null or non-numeric ecpm string throws inside parseEcpm; the exception is
                // swallowed, leaving bestEcpmValue and both report prices at their previous
                // values.
                try {
                    bestEcpmValue = parseEcpm(ecpmInfo.getEcpm());
                    reportInfo.setEcpm(bestEcpmValue.toString());
                    adInfo.setAdEcpm(bestEcpmValue.toString());
                } catch (Exception e) {
                }
            }
            // In debug builds the best ecpm entry is fetched again and formatted by logEcpmInfo.
            if (LogSwitch.isDebug()) {
                logBestEcpm(mediationManager);
            }
        }
    }

    private void applyShowEcpm(MediationBaseManager mediationManager) {
        // Runs only while slotId is empty, so after applyBestEcpm has stored a slot, the show path
        // keeps the fill-time report fields and leaves showEcpmValue unchanged.
        if (TextUtils.isEmpty(slotId)) {
            if (mediationManager != null) {
                MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();
                if (ecpmInfo != null) {
                    slotId = ecpmInfo.getSlotId();

                    // 从 ECPM 信息中获取 Extra 数据 (构建上报数据的公共参数)
                    reportInfo.sdkName = mapSdkName(ecpmInfo.getSdkName());
                    reportInfo.slotId = ecpmInfo.getSlotId();
                    reportInfo.requestId = ecpmInfo.getRequestId();
                    reportInfo.biddingType = String.valueOf(ecpmInfo.getReqBiddingType());
                    adInfo.adPositionId = reportInfo.sdkName;
                    adInfo.pageName = reportInfo.slotId;
                }
                if (ecpmInfo != null) {
                    try {
                        showEcpmValue = parseEcpm(ecpmInfo.getEcpm());
                        reportInfo.setEcpm(showEcpmValue.toString());
                        adInfo.setAdEcpm(showEcpmValue.toString());
                    } catch (Exception e) {
                    }
                }
                if (LogSwitch.isDebug()) {
                    logShowEcpm(mediationManager);
                }
            }
        }
    }

    /**
     * Compares the reported source name case-insensitively against five fixed names and returns
     * the paired label; a name matching none passes through unchanged.
     */
    private String mapSdkName(String sdkName) {

        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(sdkName)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        // 未知平台
        return sdkName;
    }

    /**
     * Divides by 100 to two decimals with half-up rounding, e.g. "12345" gives 123.45 and "1.005"
     * gives 0.01; new BigDecimal throws on null or non-numeric input, which callers catch.
     */
    private double parseEcpm(String ecpm) {
        return new BigDecimal(ecpm)
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                .doubleValue();
    }

    private void logBestEcpm(MediationBaseManager mediationBaseManager) {
        MediationAdEcpmInfo bestEcpm = mediationBaseManager.getBestEcpm();
        if (bestEcpm != null) {
            logEcpmInfo(bestEcpm);
        }
    }

    private void logShowEcpm(MediationBaseManager mediationBaseManager) {
        MediationAdEcpmInfo showEcpm = mediationBaseManager.getShowEcpm();
        if (showEcpm != null) {
            logEcpmInfo(showEcpm);
        }
    }

    /**
     * Concatenates every field of the ecpm entry, each after its own label, into one message
     * string.
     */
    protected void logEcpmInfo(MediationAdEcpmInfo ecpmInfo) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getSdkName()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getCustomSdkName()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getSlotId()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getEcpm()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getReqBiddingType()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getErrorMsg()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getRequestId()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getRitType()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getAbTestId()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getScenarioId()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getSegmentId()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getChannel()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getSubChannel()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + ecpmInfo.getCustomData();
    }

    //准备开始展示
    protected void onMediationShowEvent(Object obj, MediationBaseManager mediationBaseManager) {
        // Show-time price is applied before advertiser info is collected and onAdShown fires, so
        // both see the updated report fields.
        applyShowEcpm(mediationBaseManager);
        dispatcher.collectAdvertiserInfo(obj, this);
        onAdShown();
    }

    protected void onMediationError(MediationBaseManager mediationBaseManager, AdResult error) {
        // A failed show still records any show ecpm, so the failure is reported with the same slot
        // and price fields.
        applyShowEcpm(mediationBaseManager);
        onAdShowFailed(error);
    }

    /**
     * Builds a JSON object of device id, GZSyhManager's cached extra, current ecpm, platform app
     * id, ad type name, session id, report extra and user agent, under keys from StringDecryptor.
     * Any exception while building nulls the object and the method returns an empty string.
     */
    protected String buildMediaExtra() {
        JSONObject extraData = null;
        String extra = "";
        try {

            extraData = new JSONObject();
            extraData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    NetCrypto.getDeviceId(AppHelper.getApplication()));
            extraData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    GZSyhManager.Companion.getInstance().getCachedExtra());
            extraData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getEcpm());
            extraData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getPlatformAppId());
            extraData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getAdType().getName());
            extraData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sessionId);
            extraData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportInfo.getExtra());
            extraData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUserAgent());
        } catch (Exception e) {
            extraData = null;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + extraData;

        if (extraData != null) {
            extra = extraData.toString();
        }
        return extra;
    }

    @Override
    public String getPlatformAppId() {
        // Returns the ad unit id, the same value buildAdSlot sets as the code id.
        return adUnitId;
    }
}
