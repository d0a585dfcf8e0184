/*
 * Hosts a splash ad inside this FrameLayout and takes a SplashCallback through its course.
 * setCallback chooses the splash key, creates the ad in this container and loads it. The listener
 * shows the ad once it loads and marks it on screen when it is shown. Close, error and failure all
 * go to one guarded endSplash, so the callback's finish and end run once. A class-wide flag
 * follows attachment to the window, so other code can ask whether a splash view is on screen.
 */
package com.syvetor.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ad.AdComponent;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.interstitial.bean.AdErrorBean;

/**
 * The splash ad's view on the ad pages; while one is on screen the hot start shows no other.
 */
public class SplashScreen extends FrameLayout {

    /**
     * This flag is shared by all instances: it is set on attach, cleared on detach and read
     * through isShowing.
     */
    private static boolean showing;

    private SplashCallback callback;
    private AdComponent ad;
    /**
     * This is true from onAdShowed on, and together with ended it decides what consumeBackPress
     * answers.
     */
    private boolean adShowing;
    /**
     * The first endSplash sets this, and any later close, error or failure event then returns
     * early.
     */
    private boolean ended;

    public SplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showing = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        showing = false;
        super.onDetachedFromWindow();
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * Loads the splash ad (the component's pause() loads), shows it in this view once filled and reports its
     * course to callback; without an ad key or an enabled ad SDK the splash ends at once.
     */
    public void setCallback(SplashCallback callback) {
        this.callback = callback;
        IGZSyhService syhService = ComponentManager.Companion.getInstance().getSyhService();
        String key = ComponentManager.INSTANCE.getProvider().getAInfoService().getSplashKey();
        // A null key from getAInfoService falls back to the config service's default key, and an
        // empty key is treated the same as no key below.
        if (key == null) {
            key = ComponentManager.INSTANCE.getProvider().getConfigService().getDefaultSplashKey();
        }
        // This ends the splash synchronously, inside setCallback, so the callback field has to be
        // stored before this point.
        if (TextUtils.isEmpty(key) || !syhService.isEnabled()) {
            endSplash();
            return;
        }
        ad = syhService.createInContainer(getContext(), key, this, new AdViewListener() {
            @Override
            public void onAdLoaded() {
                // The view's context must be an Activity here, or the cast fails.
                ad.show((Activity) getContext(), ad.getConfig());
            }

            @Override
            public void onAdShowed() {
                adShowing = true;
                SplashScreen.this.callback.onSplashStart();
            }

            @Override
            public void onAdClosed() {
                endSplash();
            }

            @Override
            public void onError(String msg) {
                endSplash();
            }

            @Override
            public void onAdFailed(AdErrorBean errorInfo) {
                endSplash();
            }
        });
        // ad is assigned before load is called, so the listener can reach it when loading
        // finishes.
        ad.load();
    }

    /**
     * Back does nothing while the ad is on screen.
     */
    public boolean consumeBackPress() {
        return adShowing && !ended;
    }

    private void endSplash() {
        if (ended) {
            return;
        }
        ended = true;
        // If the page defers, it keeps this runnable and runs onSplashFinished later; otherwise it
        // runs now. onSplashEnd follows in both cases, so without deferral onSplashFinished comes
        // before onSplashEnd.
        Runnable finish = callback::onSplashFinished;
        if (!callback.shouldDeferFinish(finish)) {
            finish.run();
        }
        callback.onSplashEnd();
    }

    public interface SplashCallback {

        void onSplashStart();

        void onSplashFinished();

        /**
         * true: the page runs onSplashScreenInVisible itself once the splash is out of sight.
         */
        boolean shouldDeferFinish(Runnable onSplashScreenInVisible);

        void onSplashEnd();
    }
}
