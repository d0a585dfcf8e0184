/*
 * Wraps an ad component from the component manager's ad provider and passes its lifecycle events
 * to a caller's AdViewListener through an inner ComponentListener, which adds timeouts, a
 * close-once guard and timed tip and close actions. Callers build a controller, call load or
 * preload (with an optional timeout), later call showSplash, and must call destroy to drop pending
 * handler tasks. The controller and the wrapper share the suppressCallback flag: when a timeout
 * reports failure itself, it sets the flag so that the next real loaded or failed event from the
 * component is swallowed once. When the debug switch is on and a remote config value matches,
 * load, preload and showSplash skip the component and fire simulated callbacks after a delay.
 */
package com.syvetor.basis.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ad.AdComponent;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.AdErrorBean;
import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

/**
 * 广告控制器
 */
public class SyhController {

    /**
     * The component that every call delegates to; it is fixed for the controller's life.
     */
    private final AdComponent component;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller, so
     * timeouts run there. It holds at most one timeout task, because load, preload and showSplash
     * each clear it first.
     */
    private final Handler timeoutHandler = new Handler();
    /**
     * Set by showSplash and consumed once by onAdPrepared, which shows it in an AdTipView and then
     * clears it.
     */
    private String tip;
    /**
     * True after a timeout has already reported failure. The next onAdLoaded or onAdFailed from
     * the component resets it and returns without forwarding, so the caller gets one outcome per
     * request.
     */
    private boolean suppressCallback = false;
    /**
     * Stays null only when the request-bean constructor gets a bean without a listener; in that
     * case the notify methods do nothing.
     */
    private ComponentListener listener;

    /**
     * Builds a request from the context and position, asks the provider for a component and
     * registers the wrapper; nothing is fetched until load or preload is called.
     */
    public SyhController(Context context, String positionId, AdViewListener adListenerAdapter) {
        SyhRequestBean adRequestDTO = new SyhRequestBean();
        adRequestDTO.setContext(context);
        adRequestDTO.setPosition(positionId);
        this.component = ComponentManager.Companion.getInstance().getAdComponentProvider().load(adRequestDTO);
        component.addListener(listener = new ComponentListener(component, adListenerAdapter));
    }

    /**
     * Same as above, but the container is set so the component has a view group to render into.
     */
    public SyhController(Context context, String positionId, ViewGroup adContainer, AdViewListener adListenerAdapter) {
        SyhRequestBean adRequestDTO = new SyhRequestBean();
        adRequestDTO.setContext(context);
        adRequestDTO.setPosition(positionId);
        adRequestDTO.setContainer(adContainer);
        this.component = ComponentManager.Companion.getInstance().getAdComponentProvider().load(adRequestDTO);
        component.addListener(listener = new ComponentListener(component, adListenerAdapter));
    }

    public SyhController(SyhRequestBean adRequestBean, AdViewListener adListenerAdapter) {
        this.component = ComponentManager.Companion.getInstance().getAdComponentProvider().load(adRequestBean);
        component.addListener(listener = new ComponentListener(component, adListenerAdapter));
    }

    /**
     * Unlike the other constructors, this one installs the wrapper by replacing the bean's own
     * listener instead of calling addListener. It leaves listener null when the bean has none.
     */
    public SyhController(SyhRequestBean adRequestBean) {
        this.component = ComponentManager.Companion.getInstance().getAdComponentProvider().load(adRequestBean);
        if (adRequestBean.getListener() != null) {
            adRequestBean.setListener(listener = new ComponentListener(component, adRequestBean.getListener()));
        }
    }

    /**
     * Wraps an existing component instead of asking the provider for one.
     */
    public SyhController(AdComponent component, AdViewListener adListenerAdapter) {
        this.component = component;
        component.addListener(listener = new ComponentListener(component, adListenerAdapter));
    }

    /**
     * Preloads a fresh component without keeping a controller, so no timeout or suppression
     * applies. A delay of zero or less preloads at once; a delay of 1500 preloads 1500 ms later on
     * the main thread.
     */
    public static void preloadWithDelay(SyhRequestBean requestBean, int delayedPreLoadTime) {
        if (delayedPreLoadTime > 0) {
            ThreadHelper.postOnMainDelayed(() -> {
                ComponentManager.Companion.getInstance().getAdComponentProvider().load(requestBean).preload();
            }, delayedPreLoadTime);
        } else {
            ComponentManager.Companion.getInstance().getAdComponentProvider().load(requestBean).preload();
        }
    }

    public void preload() {
        preloadWithTimeout(-1);
    }

    /**
     * Clearing first drops a timeout left over from an earlier request. In the debug case, loaded
     * is reported after 2000 ms without touching the component. Otherwise the failure timer is
     * armed only when timeOutMiss is positive: with 3000, failure is reported after 3 s unless a
     * loaded or failed event cancels timeoutHandler first.
     */
    public void preloadWithTimeout(long timeOutMiss) {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            ThreadHelper.postOnMainDelayed(() -> {
                notifyPreloaded();
            }, 2000);

            return;
        }
        component.preload();
        // The flag is reset so that a suppression left by an earlier timed-out request does not
        // swallow this request's result.
        suppressCallback = false;

        if (timeOutMiss > 0) {
            timeoutHandler.postDelayed(() -> {
                notifyPreloadFailed();

            }, timeOutMiss);
        }
    }

    /**
     * In the debug case, closeAd is posted 1 ms later and fires prepared and then closed without
     * showing anything. Otherwise the tip is stored for onAdPrepared to display.
     */
    public void showSplash(Activity context, String tip) {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            ThreadHelper.postOnMainDelayed(() -> {
                closeAd();
            }, 1L);
            return;
        }
        this.tip = tip;
        component.showSplash(context);
    }

    /**
     * A null tip means no tip view is shown.
     */
    public void showSplash(Activity context) {
        showSplash(context, null);
    }

    /**
     * Calls preload directly, without clearing the timeout, resetting suppression or checking the
     * debug case.
     */
    public void refresh() {
        component.preload();
    }

    /**
     * The new wrapper is set on the component's config rather than added through addListener. Its
     * notified and dismissed state and its handlers start fresh.
     */
    public void setAdListener(AdViewListener adListenerAdapter) {
        listener = new ComponentListener(component, adListenerAdapter);
        this.component.getConfig().setListener(listener);
    }

    public AdSourceInfo getAdSourceInfo() {
        return component.getResult();
    }

    public SyhRequestBean getConfig() {
        return component.getConfig();
    }

    /**
     * Cancels the timeout and the wrapper's pending tip and close tasks before destroying the
     * component, so none of them fires on a torn-down ad.
     */
    public void destroy() {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (listener != null && listener.closeHandler != null) {
            listener.closeHandler.removeCallbacksAndMessages(null);
        }
        if (listener != null && listener.showTipHandler != null) {
            listener.showTipHandler.removeCallbacksAndMessages(null);
        }
        component.destroy();
    }

    /**
     * Uses a 5000 ms failure timeout.
     */
    public void loadWithDefaultTimeout() {
        loadWithTimeout(5000);
    }

    public boolean isReady() {
        return component.isReady();
    }

    /**
     * Follows the same steps as preloadWithTimeout, but calls component.load, and the simulated
     * debug result goes through notifyLoaded.
     */
    public void loadWithTimeout(long timeOutMiss) {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
        ) {
            ThreadHelper.postOnMainDelayed(() -> {
                notifyLoaded();
            }, 2000);

            return;
        }
        component.load();
        suppressCallback = false;

        if (timeOutMiss > 0) {
            timeoutHandler.postDelayed(() -> {
                notifyLoadFailed();

            }, timeOutMiss);
        }
    }

    public void finish() {
        component.finish();
    }

    /**
     * A timeout of -1 means no timeout task is posted.
     */
    public void load() {
        loadWithTimeout(-1);
    }

    /**
     * Sends an empty-message failure through the wrapper, so timeout cancellation and suppression
     * apply as they do for real failures.
     */
    public void showEmpty() {
        if (listener != null) {
            listener.onAdFailed("");
        }
    }

    public void hide() {
        component.hide();
    }

    public AdComponent getComponent() {
        return component;
    }

    /**
     * Fired by the timeout. The wrapper clears timeoutHandler and forwards the failure, because
     * the flag is still false at that point. Setting the flag afterwards makes the component's
     * later real result get dropped once.
     */
    private void notifyLoadFailed() {
        if (listener != null) {
            listener.onAdFailed(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        suppressCallback = true;
    }

    /**
     * Used only by the debug path. Because it goes through the wrapper, a pending suppression
     * would swallow it.
     */
    private void notifyPreloaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    private void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    private void notifyPreloadFailed() {
        if (listener != null) {
            listener.onAdFailed(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        suppressCallback = true;
    }

    /**
     * Simulates a shown-and-closed splash: prepared resets notified, so the close that follows
     * reaches the caller exactly once.
     */
    private void closeAd() {
        if (listener != null) {
            listener.onAdPrepared();
            listener.onAdClosed();
        }
    }

    /**
     * Sits between the component and the caller's listener. Most events are forwarded unchanged;
     * loaded and failed also cancel the timeout and honour suppression, close is reported once,
     * and onAdPrepared starts the server-driven tip and auto-close timers.
     */
    private class ComponentListener extends AdViewListener {
        private final AdComponent component;
        private final AdViewListener adListener;
        /**
         * Ensures the caller's onAdClosed fires at most once per prepared ad; onAdPrepared resets
         * it.
         */
        private boolean notified = false;
        /**
         * Set by onAdDismiss. finishActivity acts only while it is false, and the tip view's focus
         * callback sets it back to false.
         */
        private boolean dismissed = false;
        /**
         * Created on the main looper in onAdPrepared only when the response asks for a timer. They
         * are null until then, so cleanup checks for null.
         */
        private Handler closeHandler;
        private Handler showTipHandler;

        public ComponentListener(AdComponent component, AdViewListener adListener) {
            this.component = component;
            this.adListener = adListener;
        }

        private void finishOnce() {
            if (!notified) {
                adListener.onAdClosed();
                notified = true;
            }
        }

        /**
         * Finishes the given activity and reports close once, unless the ad has been dismissed.
         */
        private void finishActivity(Activity activity) {
            if (!dismissed) {
                activity.finish();
                finishOnce();
                dismissed = false;
            }
        }

        /**
         * Acts only when a top activity exists and is not a BaseActivity. A click waits 100 ms and
         * then finishes the activity captured when the tip was shown; the click is also passed to
         * the analytics click tracker.
         */
        private void showTip() {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                if (!(topActivity instanceof BaseActivity)) {
                    ACView acView = new ACView(topActivity);
                    acView.showDelayed();
                    acView.setFocusCallback(new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean data) {
                            dismissed = false;
                        }
                    });
                    acView.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            acView.postDelayed(() -> finishActivity(topActivity), 100);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }

        /**
         * Triggered by the close timer. When there is no top activity, or it is a BaseActivity,
         * nothing happens and no close is reported.
         */
        private void finishTopActivity() {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                if (!(topActivity instanceof BaseActivity)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    topActivity.finish();
                    finishOnce();
                }
            }
        }

        @Override
        public void onAdFailed(String msg) {
            super.onAdFailed(msg);
            // Any failure cancels the pending timeout, so the timer cannot report a second
            // failure.
            SyhController.this.timeoutHandler.removeCallbacksAndMessages(null);
            if (SyhController.this.suppressCallback) {
                SyhController.this.suppressCallback = false;
                return;
            }

            adListener.onAdFailed(msg);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Reports to the caller once, then cancels the tip and close timers so they do not act
            // after the ad is gone.
            finishOnce();
            if (closeHandler != null) {
                closeHandler.removeCallbacksAndMessages(null);
            }
            if (showTipHandler != null) {
                showTipHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Cancels the timeout first, so a late load never fires onto a request that already
            // failed by timeout; the flag then drops it.
            SyhController.this.timeoutHandler.removeCallbacksAndMessages(null);
            if (SyhController.this.suppressCallback) {
                SyhController.this.suppressCallback = false;
                return;
            }

            adListener.onAdLoaded();
        }

        @Override
        public void onAdExposed() {
            super.onAdExposed();
            adListener.onAdExposed();
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
            adListener.onAdClick();
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            adListener.onAdShow();
        }

        @Override
        public void onAdResume() {
            super.onAdResume();
            adListener.onAdResume();
        }

        @Override
        public void onAdPause() {
            super.onAdPause();
            adListener.onAdPause();
        }

        @Override
        public void onAdHide() {
            super.onAdHide();
            adListener.onAdHide();
        }

        @Override
        public void onAdDismiss() {
            super.onAdDismiss();
            adListener.onAdDismiss();
            // Marks the ad dismissed so a later tip click does not finish the activity, and
            // cancels the auto-close timer; the tip timer is left running.
            dismissed = true;
            if (closeHandler != null) {
                closeHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void onAdPrepared() {
            super.onAdPrepared();
            // Resetting notified lets the close that follows this preparation reach the caller.
            notified = false;
            if (component.getConfig() != null) {
                component.getConfig().getPosition();
            }
            // The stored tip is shown once over the top activity and then cleared, even when there
            // is no top activity.
            if (!TextUtils.isEmpty(tip)) {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    AdTipView acc = new AdTipView(topActivity);
                    acc.setup(getConfig().getPosition(), tip, null);
                    acc.show(getConfig().getPosition());
                }
                tip = null;
            }
            adListener.onAdPrepared();
            // Reads two counts in seconds from the response JSON. A missing key gives -1, which
            // skips that timer; 0 posts the task immediately; 5 schedules showTip 5000 ms later.
            JSONObject jsonObject = getConfig().getResponseJson();
            if (jsonObject != null) {
                int showTipTime = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
                int closeTime = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
                if (showTipTime >= 0) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String str = showTipTime + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    showTipHandler = new Handler(Looper.getMainLooper());
                    showTipHandler.postDelayed(() -> {
                        showTip();
                    }, showTipTime * 1000L);
                }

                // Schedules the forced finish of the top activity in the same way, for example
                // 3000 ms later for a value of 3.
                if (closeTime >= 0) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String str = closeTime + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    closeHandler = new Handler(Looper.getMainLooper());
                    closeHandler.postDelayed(() -> {
                        finishTopActivity();
                    }, closeTime * 1000L);
                }
            }


        }

        @Override
        public void onAdError(AdErrorBean errorInfo) {
            super.onAdError(errorInfo);
            // Errors are forwarded unchanged, without timeout cancellation or suppression.
            adListener.onAdError(errorInfo);
        }
    }
}
