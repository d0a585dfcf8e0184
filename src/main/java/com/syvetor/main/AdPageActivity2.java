/*
 * Shows a transparent full-screen SplashScreen and closes it when the splash reports it has
 * finished. initView rejects a relaunch that arrives within 1000 ms of the last accepted one. It
 * does this with a static timestamp that all instances share and that onDestroy clears. Every call
 * to finish flushes the ad-page exit listeners, fires the empty service's event callback if one is
 * set, reports the exit to the yyw service, then sets RESULT_OK and closes without animation.
 */
package com.syvetor.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.listener.EventCallback;
import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.main.ad2.ListenerRegistry;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.StringDecryptor;

@Route(path = "/main/main/AdPageActivity2")
public class AdPageActivity2 extends BaseTransparentActivity {

    private SplashScreen mSplashScreen;

    /**
     * Holds the elapsedRealtime of the last accepted launch, or -1 once any instance is destroyed.
     * It is static so that a second instance can see the first one's stamp.
     */
    private static long lastShowAdPageActivityMiss = -1;

    @Override
    protected int layoutResID() {
        return R.layout.layout_splash_screen_2;
    }

    @Override
    protected int backgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int activityBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the opening transition is suppressed.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for every instance, including one that initView closed at once. So closing such a
        // duplicate also clears the stamp set by the instance that is still showing.
        lastShowAdPageActivityMiss = -1;
    }

    @Override
    public void onBackPressed() {
        // The splash gets the first chance to handle Back. Only when it declines does the default
        // handling close the page through finish.
        if (mSplashScreen.consumeBackPress()) return;
        super.onBackPressed();
    }

    private void init() {
        mSplashScreen = findViewById(R.id.view_splash);
        mSplashScreen.setCallback(new SplashScreen.SplashCallback() {
            @Override
            public void onSplashStart() {}

            @Override
            public void onSplashFinished() {
                finish();
            }

            @Override
            public boolean shouldDeferFinish(Runnable onSplashScreenInVisible) {
                return false;
            }

            @Override
            public void onSplashEnd() {}
        });
    }

    @Override
    protected void initView() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: a launch accepted at 50000 ms and a relaunch at 50400 ms give 400 < 1000, so
        // the new instance closes without calling init.
        if (elapsedRealtime - lastShowAdPageActivityMiss < 1000) {
            finish();
            return;
        }
        lastShowAdPageActivityMiss = elapsedRealtime;
        init();
    }

    @Override
    public void finish() {
        ListenerRegistry.shared.flushAdPageExit();
        ComponentManager.ComponentProvider provider = ComponentManager.INSTANCE;
        EventCallback eventCallback = provider.getCurrent().getEmptyService().getEventCallback();
        // The callback may be absent. It fires only when the empty service returns one, and the
        // exit report to the yyw service follows either way.
        if (eventCallback != null) {
            eventCallback.onEvent();
        }
        provider.getCurrent().getYywService().reportExit(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The result is set before super.finish so that it can reach a caller that started this
        // page for a result.
        setResult(Activity.RESULT_OK, null);
        super.finish();

        // 禁用系统的切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        ActivityUtils.setupActivity(this);
        BarUtils.setStatusBarLightMode(this, false);
        if (BarUtils.isNavBarVisible(this)) {
            BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000));
        }
    }
}
