/*
 * Wraps one WindMill reward video ad for a single placement as a reward-type entry in BaseAdCache.
 * The constructor registers one SDK listener that stays in place for the wrapper's lifetime. Load
 * results from that listener go to every waiting listener in the list, each posted to the main
 * thread, and then the list is emptied. Playback events go only to the listener given at show
 * time. Closing the ad queues a new load of the same SDK object, and loadAndShow picks an instance
 * through acquireAd and shows it on the main thread.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WindMillRewardAd extends BaseAdCache {

    /**
     * The one SDK ad object, built in the constructor; every load, show, validity, readiness and
     * destroy call goes through it.
     */
    private final WMRewardAd rewardAd;
    /**
     * Listeners waiting for the next load result. A copy-on-write list lets the load callbacks
     * iterate it while other threads add to it, without a ConcurrentModificationException.
     */
    private final List<WMRewardAdListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Receives playback events for the current show and is replaced on each show; while it is
     * null, playback callbacks are dropped.
     */
    private WMRewardAdListener listener;

    /**
     * Takes the placement id from the request and tags the entry as a reward ad before creating
     * the SDK ad.
     */
    public WindMillRewardAd(Activity activity, WMRewardAdRequest adRequest) {
        placementId = adRequest.getPlacementId();
        adType = AType.REWARD;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        rewardAd = new WMRewardAd(activity, adRequest);
        // This single callback object is registered once and forwards SDK events to the wrapper's
        // listeners.
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                for (WMRewardAdListener listener : listeners) {
                    // Each waiter gets its own main-thread post, so one slow waiter does not delay
                    // the loop, and UI code in the callbacks runs on the main thread.
                    ThreadHelper.postAlwaysOnMain(() -> listener.onVideoAdLoadSuccess(placementId));
                }
                // Emptying the list after dispatch means each waiter hears exactly one load
                // result. Resetting isLoading marks the load as finished, and the error path below
                // does the same.
                listeners.clear();
                isLoading = false;
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                for (WMRewardAdListener listener : listeners) {
                    ThreadHelper.postAlwaysOnMain(() -> listener.onVideoAdLoadError(error, placementId));
                }
                listeners.clear();
                isLoading = false;
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Playback events are forwarded on the SDK's calling thread, with no main-thread
                // post, unlike load results.
                if (listener != null) {
                    listener.onVideoAdPlayStart(adInfo);
                }
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (listener != null) {
                    listener.onVideoAdPlayError(error, placementId);
                }
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (listener != null) {
                    listener.onVideoAdPlayEnd(adInfo);
                }
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (listener != null) {
                    listener.onVideoAdClicked(adInfo);
                }
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // The show listener is told of the close first, and the reload is posted
                // afterward; it uses the same SDK ad object.
                if (listener != null) {
                    listener.onVideoAdClosed(adInfo);
                }
                // Load the next ad once the current one has been closed
                ThreadHelper.postAlwaysOnMain(() -> reloadAd());
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (listener != null) {
                    listener.onVideoRewarded(adInfo, rewardInfo);
                }
            }

            // Lets the anonymous callback call the outer loadAd with the wrapper's SDK ad.
            private void reloadAd() {
                loadAd(rewardAd);
            }
        });
    }

    /**
     * Must run on the main thread; loadAndShow arranges this through its post.
     */
    private void showWithListener(Activity activity, HashMap<String, String> optionMap, WMRewardAdListener wmRewardAdListener) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The listener is set before show so that the first playback events already reach it; a
        // later show replaces it.
        this.listener = wmRewardAdListener;
        rewardAd.show(activity, optionMap);
    }

    @Override
    public List<AdInfo> getValidAdInfos() {
        // Reports the SDK's own list of still-valid cached ads for this placement.
        return rewardAd.checkValidAdCaches();
    }

    public WindMillRewardAd loadAndShow(Activity activity, boolean useSharedPool, AdEventData eventDataBean, HashMap<String, String> optionMap, WMRewardAdListener wmRewardAdListener) {
        // The acquired entry is cast to this class, so acquireAd must return a WindMillRewardAd,
        // or a ClassCastException follows. The show runs on that instance, and the same instance
        // is returned.
        final WindMillRewardAd ad = (WindMillRewardAd) acquireAd(useSharedPool, eventDataBean);
        ThreadHelper.postOnMain(() -> ad.showWithListener(activity, optionMap, wmRewardAdListener), true);
        return ad;
    }

    public void addListener(WMRewardAdListener wmRewardAdListener) {
        // Hands the SDK ad, the waiting list and the new listener to requestAd.
        requestAd(rewardAd, listeners, wmRewardAdListener);
    }

    @Override
    public boolean isReady() {
        // Readiness comes straight from the SDK ad.
        return rewardAd.isReady();
    }

    public void destroy() {
        // Releases only the SDK ad; the waiting list and the show listener are left as they are.
        rewardAd.destroy();
    }

}
