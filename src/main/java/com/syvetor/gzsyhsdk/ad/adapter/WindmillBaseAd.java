/*
 * Base adapter that turns Windmill SDK ad results into this loader's reporting data. loadAd first
 * resolves an Activity from the context and then hands it to the subclass's startLoad, which
 * builds the SDK request and listener. Subclass callbacks feed results back here by two paths:
 * applyBestCachedAd after a load, and onAdPresented when an ad is shown. Both paths go through
 * applyAdInfo, which copies the network, placement, bid type, load id and eCPM into reportInfo and
 * adInfo. getCodeSlotId and getEcpm prefer the presented ad over the cached one, so values after a
 * show describe the ad actually shown. buildExtraParams adds size hints, chosen by ad type, on top
 * of the common request fields.
 */
package com.syvetor.gzsyhsdk.ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.utils.DensityUtils;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.ad.windmill.BaseAdCache;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Windmill 广告基类
 */
public abstract class WindmillBaseAd extends BaseAdLoader {

    /**
     * 当前展示的广告信息
     */
    protected AdInfo presentedAd;

    /**
     * 缓存中选出的广告信息
     */
    protected AdInfo cachedAd;

    /**
     * 广告平台ID
     */
    private int networkId;

    /**
     * networkId stays 0 until applyAdInfo runs for a cached or presented ad.
     */
    public WindmillBaseAd(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    /**
     * Returns the id from the most recently applied AdInfo, or 0 before any load or show.
     */
    public int getNetworkId() {
        return networkId;
    }


    /**
     * Each call overwrites the report fields, so a show replaces the values written when the
     * cached ad was selected.
     */
    private void applyAdInfo(AdInfo wmAdInfo) {
        this.networkId = wmAdInfo.getNetworkId();
        reportInfo.networkName = resolveNetworkName(wmAdInfo.getNetworkId(), wmAdInfo.getNetworkName());
        reportInfo.networkPlacementId = wmAdInfo.getNetworkPlacementId();
        // bidTypeTag first gets a default, which bid type 0 or 1 then replaces; any other bid type
        // keeps the default.
        int bidType = wmAdInfo.getBidType();
        reportInfo.bidTypeTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (bidType == 0) reportInfo.bidTypeTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (bidType == 1) reportInfo.bidTypeTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        reportInfo.loadId = wmAdInfo.getLoadId();
        // getEcpm reads presentedAd or cachedAd, so both callers assign that field before calling
        // this method; otherwise the eCPM would come from the previous ad.
        reportInfo.setEcpm(String.valueOf(getEcpm()));
        // The network name goes into adPositionId and the placement id into pageName.
        adInfo.adPositionId = reportInfo.networkName;
        adInfo.pageName = reportInfo.networkPlacementId;
        adInfo.setAdEcpm(String.valueOf(getEcpm()));
    }

    /**
     * A fixed set of network ids maps to fixed labels; any other id falls back to the name the SDK
     * supplied.
     */
    private String resolveNetworkName(int networkId, String networkName) {
        if (networkId == 9) return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (networkId == 16) return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (networkId == 19) return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (networkId == 21) return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (networkId == 22) return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (networkId == 30) return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (networkId == 13) return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return networkName;
    }

    /**
     * Divides by 100 and keeps two decimals, rounding half up: "1234" gives 12.34, "5" gives 0.05,
     * "1234.5" gives 12.35 (12.345 rounded). A non-numeric string throws NumberFormatException.
     */
    private double fenToYuan(String fen) {
        return new BigDecimal(fen).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The presented ad takes precedence, then the cached ad; with neither, the result is an empty
     * string.
     */
    @Override
    public String getCodeSlotId() {
        if (this.presentedAd != null) {
            return presentedAd.getNetworkPlacementId();
        } else if (this.cachedAd != null) {
            return cachedAd.getNetworkPlacementId();
        }
        return "";
    }

    /**
     * This is the same adUnitId that buildBaseParams sends in the request.
     */
    @Override
    public String getPlatformAppId() {
        return this.adUnitId;
    }

    /**
     * Same order of precedence as getCodeSlotId; returns 0 when no ad has been cached or presented
     * yet.
     */
    @Override
    public double getEcpm() {
        if (this.presentedAd != null) {
            return fenToYuan(presentedAd.geteCPM());
        } else if (this.cachedAd != null) {
            return fenToYuan(cachedAd.geteCPM());
        }
        return 0D;
    }

    /**
     * 广告展示回调
     */
    protected void onAdPresented(AdInfo adInfo) {
        // The field is stored even when it is null, and a null value clears the previous presented
        // ad, so getEcpm then falls back to the cached ad.
        this.presentedAd = adInfo;
        if (adInfo != null) {
            applyAdInfo(adInfo);
        }
    }

    /**
     * 统一加载失败处理
     */
    protected void onAdLoadFailed(WindMillError error) {
        // The fill failure keeps the SDK error code and uses the name of the mapped WindAdError as
        // its message.
        onAdFillFailed(new AdResult(error.getErrorCode(), WindMillError.getWindAdError(error.getErrorCode()).name()));
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error.getMessage();
    }

    /**
     * 获取当前 Activity
     */
    protected Activity getCurrentActivity() {
        // Can return null when the context does not lead to an Activity; loadAd handles that case.
        return ActivityUtils.getActivityByContext(this.context);
    }

    /**
     * 错误回调
     */
    protected void onAdShowFailed(WindMillError error) {
        // Unlike a load failure, the message here is the error's own name, not a mapped enum name.
        onAdShowFailed(new AdResult(error.getErrorCode(), error.name()));
    }

    /**
     * 构建广告请求额外参数
     */
    protected Map<String, Object> buildExtraParams() {
        // Screen size is the fallback for splash and the fixed size for full-screen types.
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // With no holderParams or no container, banner, draw-video, feed and splash requests get
        // no size hint.
        ViewGroup container = holderParams != null ? holderParams.container : null;
        Map<String, Object> extraParams = buildBaseParams();

        switch (getAdType()) {
            case BANNER:
            case DRAW_VIDEO:
            case INFO_FLOW:
                // 默认宽度 360dp
                int defaultWidth = DensityUtils.dp2px(360.0F);
                if (container != null) {
                    // Usable width is the container width minus start and end padding; for
                    // example, 1080 minus 24 and 24 gives 1032. Before layout the width is 0, so
                    // the 360dp default is used.
                    int containerWidth = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
                    if (containerWidth <= 0) containerWidth = defaultWidth;
                    extraParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), containerWidth);
                }
                break;
            case SPLASH:
                if (container != null) {
                    // Layout params are tried first. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
                    // negative, not 0, so they skip the measured-size step and end in the
                    // screen-size branch.
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    int targetWidth = 0;
                    int targetHeight = 0;
                    if (layoutParams != null) {
                        targetWidth = layoutParams.width;
                        targetHeight = layoutParams.height;
                    }
                    // Measured size is read only when both layout dimensions are exactly 0, as
                    // with a fixed size of 0.
                    if (targetWidth == 0 && targetHeight == 0) {
                        targetWidth = container.getWidth();
                        targetHeight = container.getHeight();
                    }
                    // Both dimensions must be positive; for example, a 1080x0 container falls back
                    // to the full screen size.
                    if (targetWidth > 0 && targetHeight > 0) {
                        extraParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), targetWidth);
                        extraParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), targetHeight);
                    } else {
                        extraParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenWidth);
                        extraParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenHeight);
                    }
                }
                break;
            case INTERSTITIAL:
            case REWARD:
            case FULL_VIDEO:
                // Full-screen types always get the screen size, whatever container was passed.
                extraParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenWidth);
                extraParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), screenHeight);
                break;
        }
        // Ad types not listed in the switch get only the base parameters.
        return extraParams;
    }

    @Override
    protected void loadAd() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // With no Activity, the load fails with code 500 and startLoad is not called.
            onAdFillFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        startLoad(activity);
    }

    /**
     * Called only with a non-null Activity; it must start the SDK load and route its callbacks to
     * the handlers in this class.
     */
    protected abstract void startLoad(Activity activity);

    /**
     * 注册广告对象
     */
    protected void registerAdObject(Object adObj) {
        // Hands the SDK ad object, together with this loader, to the dispatcher.
        dispatcher.collectAdvertiserInfo(adObj, this);
    }

    /**
     * 构建基础参数
     */
    protected Map<String, Object> buildBaseParams() {
        // A new map is built on each call, so callers can add entries without affecting other
        // requests.
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), NetCrypto.getDeviceId(AppHelper.getApplication()));
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), GZSyhManager.Companion.getInstance().getCachedExtra());
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getAdType().getName());
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sessionId);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportInfo.getExtra());
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUserAgent());
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getPlatformAppId());
        return params;
    }

    /**
     * 应用缓存中选出的广告信息
     */
    protected void applyBestCachedAd(List<AdInfo> caches) {
        // If no ad is selected, cachedAd becomes null and the report fields keep the values they
        // had before.
        this.cachedAd = BaseAdCache.selectBestAd(caches);
        if (this.cachedAd != null) {
            applyAdInfo(cachedAd);
        }
    }


}
