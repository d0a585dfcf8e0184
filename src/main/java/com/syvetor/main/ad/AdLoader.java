/*
 * Wraps one ad component from the shared component manager's ad provider and relays its callbacks
 * to a caller's listener through an inner proxy. Callers build an instance from a request bean
 * (context, position, optional container), call load or loadWithTimeout, later show the ad with
 * show or showAdWithTip, and call destroy to release the component. The timeout path shares a
 * handler and the ignoreCallback flag with the proxy: a timeout reports failure, and the proxy
 * then swallows the next real loaded or failed result. In debug builds a remote config switch
 * replaces real loading and showing with simulated callbacks.
 */
package com.syvetor.main.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ad.AdComponent;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.AdErrorBean;
import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.basis.utils.AdRefreshConfig;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.basis.utils.executor.ThreadHelper;

/**
 * 广告加载工具类。
 */
public class AdLoader {

    /**
     * Created once per instance by the provider's load call; most instance methods simply delegate
     * to it.
     */
    private final AdComponent adComponent;
    /**
     * Stays null after the single-argument constructor until setListener runs, which is why the
     * notify helpers check it.
     */
    private AdListenerProxy listenerProxy;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the AdLoader; it only carries the pending timeout task, so clearing all its messages cancels
     * that task.
     */
    private Handler handler = new Handler();
    /**
     * Raised after a timeout has already reported failure; the proxy then drops exactly one later
     * loaded or failed callback and clears the flag again.
     */
    private boolean ignoreCallback = false;

    /**
     * Simulated show used by showAdWithTip in debug mode: it reports shown and then closed back to
     * back, so the listener still sees a full show cycle.
     */
    private void notifyShownAndClosed() {
        if (listenerProxy != null) {
            listenerProxy.onAdShowed();
            listenerProxy.onAdClosed();
        }
    }

    private void notifyLoaded() {
        if (listenerProxy != null) {
            listenerProxy.onAdLoaded();
        }
    }

    /**
     * Runs from the timeout task. The proxy forwards this failure while ignoreCallback is still
     * false, and only then is the flag raised. With a 5000 ms timeout and an ad arriving at 6000
     * ms, the listener gets onAdFailed at 5000 ms and the late onAdLoaded is swallowed.
     */
    private void failOnTimeout() {
        if (listenerProxy != null) {
            listenerProxy.onAdFailed(
                    com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {})
            );
        }
        ignoreCallback = true;
    }

    /**
     * 预加载
     * @param delayedPreLoadTime 预加载时间延迟
     */
    public static void preload(SyhRequestBean aParam, int delayedPreLoadTime) {
        // A positive delay is in milliseconds and defers the request to the main thread; zero or a
        // negative value preloads at once on the caller's thread. Either way the component created
        // here is not kept by any AdLoader.
        if (delayedPreLoadTime > 0) {
            ThreadHelper.postOnMainDelayed(() -> ComponentManager.Companion.getInstance()
                    .getAdProvider()
                    .load(aParam).preload(), delayedPreLoadTime);
        } else {
            ComponentManager.Companion.getInstance()
                    .getAdProvider()
                    .load(aParam).preload();
        }
    }

    public AdLoader(SyhRequestBean aParam) {
        adComponent = ComponentManager.Companion.getInstance().getAdProvider().load(aParam);
    }

    /**
     * 设置广告监听
     */
    public void setListener(AdViewListener aListenerAdapter) {
        // Registers the proxy through the request config, not through addListener as the other
        // constructors do; calling it again replaces the proxy.
        listenerProxy = new AdListenerProxy(adComponent, aListenerAdapter);
        adComponent.getConfig().setListener(listenerProxy);
    }

    /**
     * 获取广告位信息
     */
    public AdSourceInfo getAdInfo() {
        return adComponent.getResult();
    }

    /**
     * 开始加载
     */
    public void load() {
        adComponent.load();
    }

    /**
     * 展示广告
     */
    public void show() {
        // Shows on whichever activity is on top at call time rather than on one the caller
        // supplies.
        adComponent.showSplash(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        adComponent.destroy();
    }

    public AdLoader(Context context, String positionID, AdViewListener adListenerAdapter) {
        SyhRequestBean requestBean = new SyhRequestBean();
        requestBean.setContext(context);
        requestBean.setPosition(positionID);
        adComponent = ComponentManager.Companion.getInstance().getAdProvider().load(requestBean);
        listenerProxy = new AdListenerProxy(adComponent, adListenerAdapter);
        adComponent.addListener(listenerProxy);
    }

    /**
     * 使用上下文、广告位id、广告容器以及监听构建
     */
    public AdLoader(Context context, String positionID, ViewGroup bannerContainer, AdViewListener adListenerAdapter) {
        SyhRequestBean requestBean = new SyhRequestBean();
        requestBean.setContext(context);
        requestBean.setPosition(positionID);
        requestBean.setContainer(bannerContainer);
        adComponent = ComponentManager.Companion.getInstance().getAdProvider().load(requestBean);
        listenerProxy = new AdListenerProxy(adComponent, adListenerAdapter);
        adComponent.addListener(listenerProxy);
    }

    /**
     * 使用广告参数和广告监听构建
     */
    public AdLoader(SyhRequestBean aParam, AdViewListener adListenerAdapter) {
        adComponent = ComponentManager.Companion.getInstance().getAdProvider().load(aParam);
        listenerProxy = new AdListenerProxy(adComponent, adListenerAdapter);
        adComponent.addListener(listenerProxy);
    }

    /**
     * 带默认超时时间的加载，在内部5s后没有ad返回，认为失败，底层失败不会回调给业务监听
     */
    public void loadWithDefaultTimeout() {
        loadWithTimeout(5000);
    }

    /**
     * 带超时时间的加载，在内部过了假如miss毫秒后没有ad返回，认为失败,底层失败不会回调给业务监听。
     * @param timeOutMiss
     */
    public void loadWithTimeout(long timeOutMiss) {
        // Cancels any earlier timeout, so repeated calls keep only one pending timer.
        handler.removeCallbacksAndMessages(null);
        // 调试模式下按配置跳过真实加载，模拟回调
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}), com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {})).equals(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
            // Simulated load: no timeout is armed here, and the loaded callback is posted 2000 ms
            // later.
            ThreadHelper.postOnMainDelayed(() -> {notifyLoaded();}, 2000);
            return;
        }
        adComponent.load();
        // Reset before the new timer is armed, so a flag left by an earlier timeout cannot swallow
        // this load's result.
        ignoreCallback = false;
        // If neither onAdLoaded nor onAdFailed reaches the proxy within timeOutMiss ms,
        // failOnTimeout fires; either callback removes this task first.
        handler.postDelayed(
                () -> {
                    failOnTimeout();
                },
                timeOutMiss
        );
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Does nothing unless refresh is enabled in the shared config, and then preloads on the
        // existing component.
        if (AdRefreshConfig.getInstance().isRefreshEnabled()) {
            adComponent.preload();
        }
    }

    public boolean isReady() {
        return adComponent.isReady();
    }

    /**
     * 展示广告
     */
    public void showAd(Activity activity) {
        showAdWithTip(activity, null);
    }

    /**
     * 展示广告
     */
    public void showAdWithTip(Activity activity, String tip) {
        // Drops any pending load timeout so it cannot report a failure once showing has started.
        handler.removeCallbacksAndMessages(null);
        // 调试模式下按配置跳过真实展示，模拟回调
        if (LogSwitch.isDebug() && RemoteConfig.getInstance().getString(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}), com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {})).equals(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}))) {
            ThreadHelper.postOnMainDelayed(() -> {notifyShownAndClosed();}, 1);
            return;
        }
        //展示广告
        adComponent.showSplash(activity);
    }


    /**
     * 获取广告位参数
     */
    public SyhRequestBean getParam() {
        return adComponent.getConfig();
    }

    /**
     * 恢复展示广告
     */
    public void resume() {
        adComponent.onResume(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
    }

    /**
     * Each override calls the base implementation first and then forwards to the caller's
     * listener; only the loaded and failed events look at the timeout state.
     */
    private class AdListenerProxy extends AdViewListener {
        private final AdComponent component;
        private final AdViewListener listener;
        public AdListenerProxy(AdComponent ad,AdViewListener aListenerAdapter) {
            component = ad;
            listener = aListenerAdapter;
        }

        @Override
        public void onAdFailed(String msg) {
            super.onAdFailed(msg);
            handler.removeCallbacksAndMessages(null);
            if (ignoreCallback) {
                ignoreCallback = false;
                return;
            }
            listener.onAdFailed(msg);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            listener.onAdClosed();

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            handler.removeCallbacksAndMessages(null);
            if (ignoreCallback) {
                ignoreCallback = false;
                return;
            }
            listener.onAdLoaded();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            listener.onAdClicked();
        }

        @Override
        public void onVideoFinished() {
            super.onVideoFinished();
            listener.onVideoFinished();

        }

        @Override
        public void onRewardFinished() {
            super.onRewardFinished();
            listener.onRewardFinished();
        }

        @Override
        public void onSkippedVideo() {
            super.onSkippedVideo();
            listener.onSkippedVideo();
        }

        @Override
        public void onStimulateSuccess() {
            super.onStimulateSuccess();
            listener.onStimulateSuccess();
        }

        @Override
        public void onAdExposure() {
            super.onAdExposure();
            listener.onAdExposure();
        }

        @Override
        public void onAdPreloaded() {
            super.onAdPreloaded();
            listener.onAdPreloaded();
        }

        @Override
        public void onAdShowed() {
            super.onAdShowed();
            listener.onAdShowed();
        }

        @Override
        public void onAdShowFailed(AdErrorBean errorInfo) {
            super.onAdShowFailed(errorInfo);
            listener.onAdShowFailed(errorInfo);
        }
    }

}
