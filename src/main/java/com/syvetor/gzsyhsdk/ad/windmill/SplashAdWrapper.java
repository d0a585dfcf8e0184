/*
 * Holds one WindMill splash ad as a BaseAdCache entry and routes its events to two kinds of
 * listeners. Load results go to every listener queued in pendingListeners: each result is posted
 * to the main thread, the queue is cleared and isLoading is reset. Present, click and close events
 * go only to splashListener, which is set when the ad is displayed. showAd first asks acquireAd
 * for an instance, which may be another cached SplashAdWrapper, then displays that instance on the
 * main thread and returns it. Callers should keep the returned object. After each close, the same
 * SDK ad is loaded again for the next splash.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 开屏广告包装类
 */
public class SplashAdWrapper extends BaseAdCache {
    /**
     * Created once in the constructor and reused for every reload, so this wrapper never replaces
     * it.
     */
    private final WMSplashAd splashAd;
    /**
     * Stays null until displayAd runs, so events arriving before a show are dropped by the null
     * checks.
     */
    private WMSplashAdListener splashListener;
    /**
     * Copy-on-write, so the for-each loops in the load callbacks iterate over a snapshot.
     */
    private final List<WMSplashAdListener> pendingListeners = new CopyOnWriteArrayList<>();

    public SplashAdWrapper(Activity activity, WMSplashAdRequest adRequest) {
        // adType and placementId are inherited fields that identify this entry to the base cache.
        adType = AType.SPLASH;
        placementId = adRequest.getPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String tag = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        splashAd = new WMSplashAd(activity, adRequest, new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tlog = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Each queued listener gets its success callback posted to the main thread. The
                // queue is then cleared so a later load does not notify the same listeners again.
                for (WMSplashAdListener listener : pendingListeners) {
                    ThreadHelper.postAlwaysOnMain(() -> listener.onSplashAdSuccessLoad(placementId));
                }
                pendingListeners.clear();
                // Reset only after the queue is emptied, on success here and on failure below.
                isLoading = false;
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tlog = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Notifies the same queue with the SDK error, then clears the queue and the
                // loading flag just as success does.
                for (WMSplashAdListener listener : pendingListeners) {
                    ThreadHelper.postAlwaysOnMain(() -> listener.onSplashAdFailToLoad(error, placementId));
                }
                pendingListeners.clear();
                isLoading = false;
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tlog = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Display events only reach the listener given to the most recent displayAd call.
                if (splashListener != null) {
                    splashListener.onSplashAdSuccessPresent(adInfo);
                }
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tlog = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (splashListener != null) {
                    splashListener.onSplashAdClicked(adInfo);
                }
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String tlog = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (splashListener != null) {
                    // After forwarding the close, a reload is posted to the main thread so that a
                    // fresh splash is ready for the next show.
                    splashListener.onSplashClosed(adInfo, splashEyeAd);
                }
                // 预加载下次开屏
                ThreadHelper.postAlwaysOnMain(this::reloadSplashAd);
            }

            // Inside the anonymous listener, `this` is the listener itself, so the SDK ad is
            // reached through SplashAdWrapper.this and passed to the base-class loadAd.
            private void reloadSplashAd() {
                loadAd(SplashAdWrapper.this.splashAd);
            }
        });
    }

    /**
     * @param adContainer          广告的容器
     * @param wmSplashAdListener   广告事件回调
     * @param useSharedPool        使用共享缓存池
     * @param eventDataBean        事件数据
     * @return 当前使用的广告对象
     */
    public SplashAdWrapper showAd(ViewGroup adContainer, final WMSplashAdListener wmSplashAdListener, boolean useSharedPool,
                AdEventData eventDataBean) {
        // The cast assumes acquireAd returns a SplashAdWrapper; the instance it returns is the one
        // displayed and handed back, which may not be `this`.
        SplashAdWrapper ad = (SplashAdWrapper) acquireAd(useSharedPool, eventDataBean);
        // Runs displayAd on the acquired instance, not on `this`, so that instance's listener
        // field and SDK ad are the ones used.
        ThreadHelper.postOnMain(() -> ad.displayAd(adContainer, wmSplashAdListener), true);
        return ad;
    }

    public void addLoadListener(WMSplashAdListener wmSplashAdListener) {
        // Queues the caller's listener in pendingListeners, which the constructor's load callbacks
        // drain.
        requestAd(splashAd, pendingListeners, wmSplashAdListener);
    }

    private void displayAd(ViewGroup adContainer, WMSplashAdListener wmSplashAdListener) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String tlog = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Set before showAd so the present, click and close events from this display reach this
        // listener.
        this.splashListener = wmSplashAdListener;
        splashAd.showAd(adContainer);
    }

    @Override
    public boolean isReady() {
        return splashAd.isReady();
    }

    @Override
    public List<AdInfo> getValidAdInfos() {
        // Reports the SDK's list of valid cached ads for this placement.
        return splashAd.checkValidAdCaches();
    }

    public void destroy() {
        // Releases the underlying SDK ad that this wrapper created.
        splashAd.destroy();
    }
}
