/*
 * Asks the SDK service for the privacy check as soon as the launcher is created. On agreement, it
 * tells AppStarter about the agreement and then about the ad scene with default SceneAdParams, in
 * that order.
 */
package com.syvetor.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.interstitial.bean.SceneAdParams;
import com.syvetor.main.crash.AppStarter;

/**
 * The launcher: the ad SDK asks for the privacy agreement, then the app starts and goes on to its main page.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentManager.Companion.getInstance().getSyhService().checkAgreed(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean agreed) {
                // A null or false answer counts as refusal, and AppStarter is not told anything.
                if (Boolean.TRUE.equals(agreed)) {
                    AppStarter.getInstance().onAgreePrivacy();
                    AppStarter.getInstance().onAdSceneReady(new SceneAdParams());
                }
                // The launcher finishes in both cases, so a refusal closes it without starting
                // anything further.
                finish();
            }
        });
    }
}
