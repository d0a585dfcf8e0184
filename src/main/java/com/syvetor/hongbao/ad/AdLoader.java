/*
 * Wraps one AdComponent from the shared ad provider and adds a load timeout, preloading and tips
 * shown after close. Constructors that take a listener wrap it in ListenerWrapper and register it,
 * so results pass through the wrapper. The wrapper cancels the pending timeout and drops a result
 * that arrives after the timeout fired. The timeout handler, timedOut, tipText and dialogConfig
 * are shared between the load and show methods and the wrapper. A show call must set the tip or
 * dialog before the ad closes. In debug mode with a matching remote setting, load and show skip
 * the component and fire callbacks after a delay.
 */
package com.syvetor.hongbao.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ad.AdComponent;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.AdErrorBean;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.basis.utils.AdRefreshConfig;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.web.view.webdialog.WebTipDialog;

/**
 * 广告加载器
 * 处理超时、预加载、条件展示等场景
 */
public class AdLoader {

    /**
     * Created once per loader; every public method delegates to it.
     */
    private final AdComponent ad;
    /**
     * Null after the first constructor until setListener runs, which is why the notify and dismiss
     * helpers check it.
     */
    private ListenerWrapper listener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the loader, so
     * timeouts run on that thread.
     */
    private Handler timeoutHandler = new Handler();
    // 超时后置为 true，用于忽略随后到达的一次加载结果回调
    private boolean timedOut = false;

    private String tipText;
    private WebTipDialog.Config dialogConfig = null;

    /**
     * Registers no listener, so timeout and debug callbacks have no receiver until setListener is
     * called.
     */
    public AdLoader(SyhRequestBean aParam) {
        ad = ComponentManager.Companion.getInstance().getSyhAdProvider().load(aParam);
    }

    /**
     * 预加载广告
     */
    public static void preLoad(SyhRequestBean aParam, int delayedPreLoadTime) {
        // A positive delay defers the request on the main thread; zero or negative preloads at
        // once. Each call builds a fresh component that is not kept.
        if (delayedPreLoadTime > 0) {
            ThreadHelper.postOnMainDelayed(() -> {
                ComponentManager.Companion.getInstance().getSyhAdProvider().load(aParam).preload();
            }, delayedPreLoadTime);
        } else {
            ComponentManager.Companion.getInstance().getSyhAdProvider().load(aParam).preload();
        }
    }

    public void showIfAvailable() {
        // Only preloads; nothing is shown here, and nothing happens when refresh is disabled.
        if (AdRefreshConfig.getInstance().isRefreshEnabled()) {
            ad.preload();
        }
    }

    public void showAd(Activity activity) {
        // A null tip makes onAdClosed skip the AdTipView.
        showWithTip(activity, null);
    }

    /**
     * Builds the request from context and position only, with no container for a post-close tip
     * view.
     */
    public AdLoader(Context context, String positionID, AdViewListener adListenerAdapter) {
        SyhRequestBean bean = new SyhRequestBean();
        bean.setContext(context);
        bean.setPosition(positionID);
        ad = ComponentManager.Companion.getInstance().getSyhAdProvider().load(bean);
        this.listener = new ListenerWrapper(ad, adListenerAdapter);
        ad.addListener(this.listener);
    }

    public void release() {
        ad.release();
    }

    public com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo getAdInfo() {
        return ad.getResult();
    }

    public void resume() {
        ad.onResume(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
    }

    /**
     * Like the three-argument form but also sets the container that onAdClosed attaches the tip
     * view to.
     */
    public AdLoader(Context context, String positionID, ViewGroup bannerContainer, AdViewListener adListenerAdapter) {
        SyhRequestBean bean = new SyhRequestBean();
        bean.setContext(context);
        bean.setPosition(positionID);
        bean.setContainer(bannerContainer);

        ad = ComponentManager.Companion.getInstance().getSyhAdProvider().load(bean);
        this.listener = new ListenerWrapper(ad, adListenerAdapter);
        ad.addListener(this.listener);
    }

    public AdLoader(SyhRequestBean aParam, AdViewListener adListenerAdapter) {
        ad = ComponentManager.Companion.getInstance().getSyhAdProvider().load(aParam);
        this.listener = new ListenerWrapper(ad, adListenerAdapter);
        ad.addListener(this.listener);
    }

    public SyhRequestBean getRequestParams() {
        return ad.getConfig();
    }

    /**
     * 加载广告（默认超时）
     */
    public void loadWithDefaultTimeout() {
        // Uses 5000 ms.
        loadWithTimeout(5000L);
    }

    /**
     * 加载广告，超时后按失败回调
     */
    public void loadWithTimeout(long timeOutMiss) {
        // Clears an earlier timeout so repeated loads leave only one pending.
        timeoutHandler.removeCallbacksAndMessages(null);
        // 条件满足时不真正请求，延迟后直接回调加载完成
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Returns before ad.load and before scheduling a timeout, so only the ready callback
            // fires, after 2000 ms.
            ThreadHelper.postOnMainDelayed(() -> notifyReady(), 2000L);
            return;
        }
        ad.load();
        // Clears a stale flag from an earlier timeout so the coming result is forwarded.
        timedOut = false;

        // Example: loadWithTimeout(3000) with no result within 3000 ms reports onAdFailed and sets
        // timedOut. The first onAdLoaded or onAdFailed after that is then swallowed.
        timeoutHandler.postDelayed(() -> notifyTimeout(), timeOutMiss);
    }

    private void notifyReady() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Reports through the wrapper while timedOut is still false, so the wrapper forwards the
     * failure to the delegate. Only afterwards is the flag set.
     */
    private void notifyTimeout() {
        if (listener != null) {
            listener.onAdFailed(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        timedOut = true;

    }

    public boolean isLoaded() {
        return ad.isReady();
    }

    /**
     * 设置监听器
     */
    public void setListener(AdViewListener aListenerAdapter) {
        // Registers through the request config instead of addListener, and does not remove a
        // wrapper added by a constructor.
        this.listener = new ListenerWrapper(ad, aListenerAdapter);
        ad.getConfig().setListener(this.listener);
    }

    /**
     * 显示广告（带TIP）
     */
    public void showWithTipDialog(Activity activity, String tip) {
        // Cancels a pending load timeout so it cannot report failure while the ad is showing.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            // Debug path: reports close and reward finish after 1 ms without showing anything.
            ThreadHelper.postOnMainDelayed(() -> dismissAd(), 1L);
            return;
        }

        // The dialog is shown by the wrapper in onAdClosed; tipText is left as it was.
        dialogConfig = new WebTipDialog.Config();
        dialogConfig.duration = -1L;
        dialogConfig.content = tip;
        ad.showSplash(activity);
    }

    /**
     * 显示广告（带TIP）
     */
    public void showWithTipConfig(Activity activity, String tip, WebTipDialog.Config config) {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            ThreadHelper.postOnMainDelayed(() -> dismissPending(), 1L);
            return;
        }

        // Queues both the tip view and this dialog for close; the config object is used as given.
        dialogConfig = config;
        tipText = tip;
        ad.showSplash(activity);
    }

    /**
     * 显示广告（带TIP）
     */
    public void showWithTip(Activity activity, String tip) {
        timeoutHandler.removeCallbacksAndMessages(null);
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            ThreadHelper.postOnMainDelayed(() -> dismissWithTip(), 1L);
            return;
        }

        // The wrapper shows this tip once the ad closes, then clears it.
        tipText = tip;
        ad.showSplash(activity);
    }

    private void dismissWithTip() {
        if (listener != null) {
            listener.onAdClosed();
            listener.onRewardFinish();
        }
    }

    private void dismissAd() {
        if (listener != null) {
            listener.onAdClosed();
            listener.onRewardFinish();
        }
    }

    private void dismissPending() {
        if (listener != null) {
            listener.onAdClosed();
            listener.onRewardFinish();
        }
    }

    public void load() {
        ad.load();
    }

    public void reportExpose() {
        // Only calls destroy on the component.
        ad.destroy();
    }

    /**
     * Forwards each callback to super and then to the delegate. Only the load, fail and close
     * callbacks add behavior of their own.
     */
    private class ListenerWrapper extends AdViewListener {
        private final AdComponent ad;
        private final AdViewListener delegate;

        public ListenerWrapper(AdComponent ad, AdViewListener aListenerAdapter) {
            this.ad = ad;
            delegate = aListenerAdapter;
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            delegate.onSkippedVideo();
        }

        @Override
        public void onAdShowed() {
            super.onAdShowed();
            delegate.onAdShowed();
        }

        @Override
        public void onVideoCached() {
            super.onVideoCached();
            delegate.onVideoCached();
        }

        @Override
        public void onVideoFinish() {
            super.onVideoFinish();
            delegate.onVideoFinish();
        }

        @Override
        public void onAdShowFailed() {
            super.onAdShowFailed();
            delegate.onAdShowFailed();
        }

        @Override
        public void onStimulateSuccess() {
            super.onStimulateSuccess();
            delegate.onStimulateSuccess();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            delegate.onAdClicked();
        }

        @Override
        public void onAdError(AdErrorBean errorInfo) {
            super.onAdError(errorInfo);
            delegate.onAdError(errorInfo);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Any result cancels the timeout. A result after a fired timeout only clears the flag
            // and is not forwarded, because failure was already reported.
            timeoutHandler.removeCallbacksAndMessages(null);
            if (timedOut) {
                timedOut = false;
                return;
            }
            delegate.onAdLoaded();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Order is tip view, then dialog, then delegate; each is used once and cleared, so a
            // later close shows nothing.
            if (!TextUtils.isEmpty(tipText)) {
                Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                if (currentActivity != null) {
                    AdTipView adTipView = new AdTipView(currentActivity);
                    // Attaches to the container from the request config, which only the container
                    // constructor or a supplied bean sets here.
                    adTipView.setup(getRequestParams().getContainer(), tipText, null);
                    adTipView.show(getRequestParams().getContainer());
                }
                // Cleared even when no activity is on top, so the tip is dropped rather than
                // retried.
                tipText = null;
            }
            if (dialogConfig != null) {
                Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                if (currentActivity != null) {
                    WebTipDialog dialog2 = new WebTipDialog(currentActivity);
                    dialog2.show(dialogConfig);
                }
                // Cleared like tipText, whether or not the dialog could be shown.
                dialogConfig = null;
            }
            delegate.onAdClosed();
        }

        @Override
        public void onRewardFinish() {
            super.onRewardFinish();
            delegate.onRewardFinish();
        }

        @Override
        public void onAdFailed(String msg) {
            super.onAdFailed(msg);
            // Same timeout handling as onAdLoaded: a late failure after a timeout is swallowed
            // once.
            timeoutHandler.removeCallbacksAndMessages(null);
            if (timedOut) {
                timedOut = false;
                return;
            }
            delegate.onAdFailed(msg);
        }
    }
}
