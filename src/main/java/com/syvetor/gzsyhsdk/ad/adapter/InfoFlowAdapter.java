/*
 * Shows a WindMill native express feed ad in a caller-supplied container and reports its life
 * cycle to the base class. startLoad must run first: it builds a request and a
 * WindMillNativeAdManager whose load listener applies the best cached ad and reports fill.
 * showInternal then takes the first ad from that manager, rejects non-express ads, wires the
 * interaction callbacks, renders the ad and swaps its express view into the container. Exposure
 * reports the show and asks the manager to load the next ad in the background. Choosing a dislike
 * option removes the view and reports the ad as closed.
 */
package com.syvetor.gzsyhsdk.ad.adapter;

import android.app.Activity;
import android.view.View;

import com.syvetor.basis.widget.ViewUtils;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.ad.windmill.WindMillNativeAdManager;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class InfoFlowAdapter extends WindmillBaseAd {
    private WindMillNativeAdManager loader;
    private WMNativeAdData ad;
    /**
     * The list from the last show is kept so destroy can release every ad in it, not only the one
     * shown.
     */
    private List<WMNativeAdData> adList;

    public InfoFlowAdapter(AdLoadManager.LoadParams params) {
        super(params);
    }

    @Override
    protected void showInternal(Activity activity) {
        // The loader is null until startLoad has run, and there is nowhere to draw without a
        // container.
        if (loader == null || holderParams == null || holderParams.container == null) {
            onAdShowFailed(new AdResult(HttpURLConnection.HTTP_UNAVAILABLE, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        adList = loader.getNativeAds(holder.isPreloadEnabled(), adInfo);
        if (adList == null || adList.isEmpty()) {
            onAdShowFailed(new AdResult(HttpURLConnection.HTTP_UNAVAILABLE, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }

        // Only the first ad is shown; any others stay in adList until destroy.
        ad = adList.get(0);
        if (ad == null || !ad.isExpressAd()) {
            onAdShowFailed(new AdResult(HttpURLConnection.HTTP_UNAVAILABLE, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            return;
        }
        // Set before render() so that callbacks raised by rendering reach this listener.
        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {

            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                onAdShowFailed(windMillError);
            }

            @Override
            public void onADExposed(AdInfo adInfo) {
                // Order on exposure: report presentation, register the shown ad, report the show,
                // then start loading the next ad.
                onAdPresented(adInfo);
                registerAdObject(ad);
                onAdShown();
                loader.loadAdAsync();
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                onAdClicked();
            }
        });
        ad.render();
        final View expressView = ad.getExpressAdView();
        ad.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // The view is detached before the close is reported, so listeners see the
                // container without the ad.
                ViewUtils.removeFromParent(expressView);
                onAdClosed();
            }

            @Override
            public void onCancel() {
            }
        });
        // An Android View that already has a parent cannot be added to another one, so it is
        // detached first and the container is emptied.
        ViewUtils.removeFromParent(expressView);
        holderParams.container.removeAllViews();
        holderParams.container.addView(expressView);
    }

    @Override
    public void destroy() {
        // Skipped when startLoad never ran, which leaves the loader null.
        if (loader != null) {
            if(adList!=null && !adList.isEmpty()){
                for(WMNativeAdData wmNativeAdData:adList){
                    if(wmNativeAdData!=null){
                        wmNativeAdData.destroy();
                    }
                }
            }
            loader.resumeAd();
        }
    }

    @Override
    protected void startLoad(Activity activity) {
        String userId = getUserAgent();
        Map<String, Object> options = buildExtraParams();
        WMNativeAdRequest request = new WMNativeAdRequest(adUnitId,userId,1,options);
        loader = new WindMillNativeAdManager(activity,request, holder.getAdPlacementId(), holder.isLoading(), holder.isPreloadEnabled(), adInfo);
        loader.setLoadListener(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onFeedAdLoad(String s) {
                // The best of the valid cached ads is applied before fill is reported, so fill
                // listeners see the chosen ad.
                applyBestCachedAd(loader.getValidAds());
                onAdFilled();
            }

            @Override
            public void onError(WindMillError windMillError, String s) {
                onAdFillFailed(new AdResult(windMillError.getErrorCode(),windMillError.getMessage()));
            }
        });
    }

    @Override
    public boolean isFinished() {
        // The && short-circuits, so reloadAndCheckReady runs only once the base class reports
        // finished.
        return super.isFinished() && loader.reloadAndCheckReady();
    }

    @Override
    public AType getAdType() {
        // In AdLoaderRegistry.dispatch, this type selects the INFO_FLOW handler in each table.
        return AType.INFO_FLOW;
    }
}
