/*
 * Adapts a video ad driven by an AdLoadManager to the AdComponent contract. The constructor maps
 * the position through RemoteConfig, then builds the load parameters with a listener that passes
 * each ad event on to the request bean's AdViewListener, records show counts, and sets showing
 * flags in AdDisplayManager and a page event on PageStack. load and preload wait until
 * AdDisplayManager has the position ready. They then either report a failure on the main thread,
 * when the ad registry marks the position valid or NotShowAdManager blocks it, or hand the work to
 * the controller. show clears the earlier showing flags and the once-only report flags before
 * asking the controller to show; the listener and the adapter share those flags.
 */
package com.syvetor.gzsyhsdk.adsource;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.syvetor.basis.adcontrol.NotShowAdManager;
import com.syvetor.basis.adcontrol.RemoteConfig;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ad.AdComponent;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.interstitial.bean.AdErrorBean;
import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.basis.config.ActivityEvent;
import com.syvetor.basis.config.PageStack;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.loader.LoadedAdInfo;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.request.EventReporter;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.view.AdDialog;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class VideoAdAdapter extends AdComponent {
    /**
     * Set by onAdShown after the page event is pushed; onAdClosed removes that event only while
     * this is true and then clears it, so a close that never followed a show leaves PageStack
     * untouched.
     */
    private boolean adShown = false;
    /**
     * Limits the back-key path to one skip report per show; resetFlags clears it when show is
     * called.
     */
    private boolean closeReported = false;
    /**
     * Limits the back-key path to one close report per show, cleared by resetFlags along with
     * closeReported.
     */
    private boolean finishReported = false;
    /**
     * Created once in the constructor; load, preload, show, showSplash and release all go through
     * it, and getResult reads its current ad info.
     */
    private AdLoadManager adController;

    public VideoAdAdapter(SyhRequestBean bean) {
        super(bean);
        // The position is replaced with its RemoteConfig mapping before the params are built, so
        // slotId, show counts, registry checks and readiness waits all use the mapped value.
        bean.setPosition(RemoteConfig.getInstance().getMappedValue(bean.getPosition()));
        AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
        params.context = bean.getContext();
        params.slotId = bean.getPosition();
        params.container = bean.getContainer();
        // Every callback reads bean.getListener() when it fires and skips the call when it is
        // null, so a listener set after construction still receives events.
        params.listener = new AdListener() {
            // Kept from onAdShown until onAdClosed so that the exact object pushed on PageStack is
            // the one removed.
            private ActivityEvent activityEvent;

            @Override
            public void onAdLoaded() {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onLoaded();
                }
            }

            @Override
            public void onAdFilled() {
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.getPosition()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onFilled();
                }
            }

            @Override
            public void onAdCompleted() {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onAdClicked() {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onAdShown() {
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.getPosition()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Built from getResult() at show time, so it describes the ad the controller
                // currently holds; both flags stay false when the request JSON is null or lacks
                // the keys.
                activityEvent = ActivityEvent.ofAdSourceInfo(getResult());
                activityEvent.label = bean.getTag();
                JSONObject json = bean.getRequestJson();
                if (json != null){
                    activityEvent.skipEnabled = json.optBoolean(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), false);
                    activityEvent.closeEnabled = json.optBoolean(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}), false);
                }
                PageStack.getInstance().push(activityEvent);
                // The shown flag and the display-manager flags are set before the host hears
                // onShown, so code running in onShown already sees the video as showing.
                adShown = true;
                beginRewardVideo();
                beginFullVideo();
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onShown();
                }
                // Counted against the mapped position, the same key the readiness wait uses.
                ShowCountManager.getInstance().recordShow(bean.getPosition());
                // The overlay dialog is added only for prefetched requests whose loaded ad is a
                // reward or full-screen video; other types skip it.
                if (bean.getPrefetch()) {
                    AInfoAdSourceType sourceType = getResult().getSourceType();
                    if (sourceType == AInfoAdSourceType.REWARD_VIDEO || sourceType == AInfoAdSourceType.FULL_VIDEO) {
                        // When there is no top activity, no overlay is shown and the back-key
                        // reports below cannot fire.
                        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                        if (currentActivity != null) {
                            try {
                                AdDialog adDialog = new AdDialog(currentActivity);
                                // Back key on the overlay closes the ad page and reports skip and finish once
                                adDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // On back, the top activity is finished with any exception
                                        // ignored, and the bean is marked dismissing only while
                                        // the skip and close reports run, so listeners see the
                                        // flag set during those calls.
                                        if (keyCode == KeyEvent.KEYCODE_BACK){
                                            try {
                                                currentActivity.finish();
                                            } catch (Exception e) {

                                            }
                                            bean.setDismissing(true);
                                            reportClose();
                                            reportFinish();
                                            bean.setDismissing(false);
                                        }
                                        // Returning false leaves the key unconsumed, so the
                                        // dialog's own back handling still runs after the reports.
                                        return false;
                                    }
                                });
                                // An error while building or showing the dialog is swallowed; the
                                // show callbacks above have already run by then.
                                adDialog.show();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }

            @Override
            public void onAdFillFailed(AdResult adError) {
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{});
                String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.getPosition()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + adError.toString();
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onAdFailed(adError.getMessage());
                }
            }

            @Override
            public void onAdShowFailed(AdResult adError) {
                // A failed show clears the reward and full-video showing flags, the same as a
                // close, but leaves PageStack alone, since onAdShown did not push an event.
                endRewardVideo();
                endFullVideo();
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onShowFailed(new AdErrorBean(adError.getCode(), adError.getMessage()));
                }
            }

            @Override
            public void onAdStarted() {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onStarted();
                }
            }

            @Override
            public void onAdClosed() {
                if (adShown) {
                    if (activityEvent != null){
                        PageStack.getInstance().remove(activityEvent);
                    }
                    adShown = false;
                }
                // The showing flags are cleared even when adShown was false, so a close without a
                // show still leaves AdDisplayManager not showing.
                endRewardVideo();
                endFullVideo();
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onClosed();
                }
            }

            @Override
            public void onSkippedVideo() {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onSkipped();
                }
            }

            // Sends onSkipped at most once until resetFlags runs; the flag is set even when no
            // listener is present, so a listener added later does not get a late skip.
            private void reportClose() {
                if (!closeReported){
                    AdViewListener listener = bean.getListener();
                    if (listener != null) {
                        listener.onSkipped();
                    }
                    closeReported = true;
                }
            }

            // Sends onClosed at most once per show cycle, under the same rules as the skip report
            // above.
            private void reportFinish() {
                if (!finishReported){
                    AdViewListener listener = bean.getListener();
                    if (listener != null) {
                        listener.onClosed();
                    }
                    finishReported = true;
                }
            }
        };
        // The controller is built only after the listener is complete, and it keeps the params,
        // including the mapped slot id.
        adController = new AdLoadManager(params);
    }

    /**
     * Runs once the position is ready. The registry check comes first, so a position that is both
     * valid in the registry and blocked takes the first branch. Both failure branches post
     * onAdFailed through ThreadHelper.postAlwaysOnMain instead of calling the listener inline.
     */
    private void showAdIfCached(){
        SyhRequestBean bean = getConfig();
        String originalId = bean.getPosition();
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + originalId;
        if (ComponentManager.instance.getInstance().getAdRegistry().isValid(originalId)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            String msg2 = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + originalId;
            ThreadHelper.postAlwaysOnMain(() -> {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onAdFailed(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}));
                }
            });
        } else if (NotShowAdManager.getInstance().shouldNotShowAd(originalId)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            String msg3 = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + originalId;
            ThreadHelper.postAlwaysOnMain(() -> {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onAdFailed(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}));
                }
            });
        } else {
            // Only reached when neither check stops the request; the controller then loads or
            // reuses a parent ad.
            adController.loadOrUseParent();
        }
    }

    /**
     * Each begin/end helper changes only the flag that matches the current source type. getResult
     * builds a new object on every call, so the type always reflects the controller's present ad.
     */
    private void endFullVideo() {
        if (getResult().getSourceType() == AInfoAdSourceType.FULL_VIDEO){
            AdDisplayManager.getInstance().setFullVideoShowing(false);
        }
    }

    private void beginRewardVideo() {
        if (getResult().getSourceType() == AInfoAdSourceType.REWARD_VIDEO){
            AdDisplayManager.getInstance().setRewardVideoShowing(true);
        }
    }

    private void endRewardVideo() {
        if (getResult().getSourceType() == AInfoAdSourceType.REWARD_VIDEO){
            AdDisplayManager.getInstance().setRewardVideoShowing(false);
        }
    }

    /**
     * Called from show before each showAd, so the back-key overlay of the next display can report
     * skip and close again.
     */
    private void resetFlags() {
        closeReported = false;
        finishReported = false;
    }

    private void beginFullVideo(){
        if (getResult().getSourceType() == AInfoAdSourceType.FULL_VIDEO){
            AdDisplayManager.getInstance().setFullVideoShowing(true);
        }
    }

    /**
     * Goes through the same two checks as showAdIfCached, with the same failure posts, but ends in
     * the controller's preload instead of loadOrUseParent.
     */
    private void showAdOrFallback(){
        SyhRequestBean bean = getConfig();
        String originalId = bean.getPosition();
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + originalId;
        if (ComponentManager.instance.getInstance().getAdRegistry().isValid(originalId)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            String msg2 = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + originalId;
            ThreadHelper.postAlwaysOnMain(() -> {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onAdFailed(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}));
                }
            });
        } else if (NotShowAdManager.getInstance().shouldNotShowAd(originalId)) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            String msg3 = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + originalId;
            ThreadHelper.postAlwaysOnMain(() -> {
                AdViewListener listener = bean.getListener();
                if (listener != null) {
                    listener.onAdFailed(StringDecryptor.decrypt(new byte[]{},
                            new byte[]{}));
                }
            });
        } else {
            adController.preload();
        }
    }

    @Override
    public void release() {
        adController.release();
    }

    @Override
    public AdSourceInfo getResult() {
        // A new AdSourceInfo is returned on each call; when the controller has no ad info, none of
        // the setters run and the object keeps its defaults.
        AdSourceInfo adSourceInfo = new AdSourceInfo();
        LoadedAdInfo adInfo = adController.getAdInfo();
        if (adInfo != null) {
            // The name and the platform name are both taken from the ad source type's name.
            adSourceInfo.setName(adInfo.config.getAdSourceType().getName());
            adSourceInfo.setPlatformName(adInfo.config.getAdSourceType().getName());
            adSourceInfo.setEcpm(adInfo.ecpm);
            adSourceInfo.setDescription(adInfo.description);
            adSourceInfo.setAdTitle(adInfo.adTitle);
            adSourceInfo.setAdId(adInfo.adId);
            adSourceInfo.setAdName(adInfo.adName);
            adSourceInfo.setAdCode(adInfo.adCode);
            adSourceInfo.setSourceType(adInfo.sourceType);
        }
        return adSourceInfo;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void load() {
        // Defers the cache check and load until AdDisplayManager reports the mapped position
        // ready.
        AdDisplayManager.getInstance().runWhenPositionReady(getConfig().getPosition(), () -> showAdIfCached());
    }

    @Override
    public void finish() {
        // Forwards only onClosed; it changes no flags, PageStack entry or display-manager state.
        SyhRequestBean bean = getConfig();
        if (bean != null) {
            AdViewListener listener = bean.getListener();
            if (listener != null) {
                listener.onClosed();
            }
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void preload() {
        // Defers the checks and the preload until the position is ready, the same as load.
        AdDisplayManager.getInstance().runWhenPositionReady(getConfig().getPosition(), () -> showAdOrFallback());
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void showSplash(Activity activity) {
        // Shows directly through the controller, without clearing the showing flags or resetting
        // the report flags the way show does.
        adController.show(activity);
    }

    @Override
    public void show(Activity activity, @NonNull SyhRequestBean bean) {
        StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getConfig().getPosition()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Clears the reward and full-video flags left from a previous display before the new one
        // starts.
        endRewardVideo();
        endFullVideo();
        // The show params carry only the container from the bean passed in; the constructor's
        // params keep the context, slot id and listener.
        AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
        params.container = bean.getContainer();
        // Report flags are reset before showAd, so callbacks fired during the show see a fresh
        // cycle.
        resetFlags();
        adController.showAd(activity, params);
    }

    @Override
    public void hide() {
    }

    /**
     * Sends the close report of the ad shown, for the page that held it (the SDK's trackPageClose/trackAdClose).
     */
    public void reportClose() {
        // Reads the loader the controller currently holds; nothing is reported when there is none.
        BaseAdLoader loader = adController.getCurrentLoader();
        if (loader != null) {
            EventReporter.reportClose(loader.getAdInfo());
        }
    }
}
