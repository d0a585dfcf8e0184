/*
 * Wraps one WindMill SDK interstitial ad as a cache entry. The constructor installs a single SDK
 * listener that reports each load result to every listener queued through addLoadListener, then
 * clears the queue and resets isLoading. It forwards play, click and close events to whichever
 * listener the latest showAdInternal stored. showAd asks acquireAd for the entry to play, shows on
 * that entry on the main thread and returns it. After a close, the entry reloads itself, so the
 * cache refills without a caller asking.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WindMillInterstitialAd extends BaseAdCache {

    /**
     * The SDK object behind this entry: each load, readiness check, cache query, show and destroy
     * goes through it.
     */
    private final WMInterstitialAd interstitialAd;

    // 用于外部监听
    private WMInterstitialAdListener externalListener;
    // 额外增加一个用于发起load请求的监听集合
    private final List<WMInterstitialAdListener> pendingListeners = new CopyOnWriteArrayList<WMInterstitialAdListener>();

    /**
     * placementId is copied from the request before the SDK object is built. The listener is
     * attached here, before any show, so events that arrive while externalListener is still null
     * are dropped.
     */
    public WindMillInterstitialAd(AType adType, Activity activity, WMInterstitialAdRequest adRequest) {
        this.adType = adType;
        this.placementId = adRequest.getPlacementId();
        // log messages are built but not printed
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        interstitialAd = new WMInterstitialAd(activity, adRequest);
        // The callbacks read externalListener and pendingListeners when they fire, so later
        // changes to those fields take effect without registering again.
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (externalListener != null) externalListener.onInterstitialAdClicked(adInfo);

            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (externalListener != null) externalListener.onInterstitialAdClosed(adInfo);
                // The reload is posted only after the external close callback has run, so the
                // caller sees the close before the cache starts refilling.
                ThreadHelper.postAlwaysOnMain(() -> {
                    loadAd(interstitialAd); // 关闭后需要重新加载广告缓存
                });
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // The CopyOnWriteArrayList is iterated over a snapshot. Each queued listener gets
                // its own main-thread post with the same error.
                for (WMInterstitialAdListener adListener : pendingListeners) {
                    ThreadHelper.postAlwaysOnMain(() -> adListener.onInterstitialAdLoadError(windMillError, placementId));
                }
                // Clearing the queue means each listener hears only one outcome per load.
                // Resetting isLoading afterwards lets the next request start a new load.
                pendingListeners.clear();
                isLoading = false;
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Success is reported the same way as an error: one main-thread post per queued
                // listener, then the queue is cleared and the flag reset.
                for (WMInterstitialAdListener adListener : pendingListeners) {
                    ThreadHelper.postAlwaysOnMain(() -> adListener.onInterstitialAdLoadSuccess(placementId));
                }
                pendingListeners.clear();
                isLoading = false;
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (externalListener != null) externalListener.onInterstitialAdPlayEnd(adInfo);
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Play errors go only to the external listener. They don't touch the load queue
                // and, unlike a close, don't trigger a reload.
                if (externalListener != null) externalListener.onInterstitialAdPlayError(windMillError, placementId);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (externalListener != null) externalListener.onInterstitialAdPlayStart(adInfo);

            }
        });
    }


    @Override
    public List<AdInfo> getValidAdInfos() {
        // The SDK reports which cached ads are still valid. The list is returned as the SDK gives
        // it.
        return interstitialAd.checkValidAdCaches();
    }

    public WindMillInterstitialAd showAd(Activity activity, HashMap<String, String> optionDmp, WMInterstitialAdListener listener, boolean sharedPool, AdEventData currentAdInfo) {
        // The entry that acquireAd returns is the one shown and returned, and the caller should
        // keep using it.
        WindMillInterstitialAd ready = (WindMillInterstitialAd) acquireAd(sharedPool, currentAdInfo);
        // The show is deferred to the main thread, so this method can return before the ad is on
        // screen.
        ThreadHelper.postOnMain(() -> {
            ready.showAdInternal(activity, optionDmp, listener);
        }, true);
        return ready;
    }

    public void addLoadListener(WMInterstitialAdListener listener) {
        // Passes requestAd the same queue that the load callbacks drain, which ties this listener
        // to the next load result.
        requestAd(interstitialAd, pendingListeners, listener);
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void showAdInternal(Activity activity, HashMap<String, String> optionDmp, WMInterstitialAdListener listener) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Set before show() so the play-start and click events of this show reach the new
        // listener. Any earlier listener stops getting events.
        externalListener = listener;
        interstitialAd.show(activity, optionDmp);
    }

    public void destroy() {
        interstitialAd.destroy();
    }

}
