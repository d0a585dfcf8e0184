/*
 * Holds the scene parameters, ad server and splash switch that start-up sets, and starts pages
 * from them. Version codes and preloading are delegated to the ad service the hub resolves. The
 * splash switch must be set before registerAdParams, because that call reads it to decide whether
 * the splash page opens.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.interstitial.bean.SceneAdParams;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.main.StartFlowAdPageActivity;

/**
 * The ad scene of the start (the hub's adManager(), launcher() and adPreloader()): it keeps the scene the start
 * registers and goes on to its target page; the SDK's version and the ad preload come from the ad SDK.
 */
public class AdManager {

    /**
     * Stored by both registerAdParams and bindAdParams; bindAdParams only stores it and starts no
     * page.
     */
    private SceneAdParams sceneAdParams;
    private String adServer;
    private boolean splashEnabled;

    /**
     * Looked up through the hub on each call; the hub returns the same lazily resolved service
     * every time.
     */
    private static IGZSyhService syh() {
        return ComponentManager.Companion.getInstance().getSyhService();
    }

    public int getSDKVersionCode() {
        return syh().getSDKVersionCode();
    }

    public String getAppKey() {
        return AppConfig.AD_ID;
    }

    public void setAdServer(String adServer) {
        this.adServer = adServer;
    }

    public void setSplashEnabled(Application application, boolean enabled) {
        splashEnabled = enabled;
    }

    /**
     * Keeps the scene and goes on to its target page, the page the start leads to; with the splash enabled, the
     * splash page (transparent, it finishes when its splash ends) opens over it.
     */
    public void registerAdParams(Application application, SceneAdParams params) {
        sceneAdParams = params;
        // A scene without a target class starts no target page, but the splash page may still
        // open.
        if (params.targetClass != null) {
            // The application context has no task of its own, so startActivity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            application.startActivity(new Intent(application, params.targetClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (splashEnabled) {
            application.startActivity(new Intent(application, StartFlowAdPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void bindAdParams(Application application, SceneAdParams params) {
        sceneAdParams = params;
    }

    /**
     * The launch itself (the page after the scene) runs from registerAdParams; here the launch component learns that
     * this start is a cold start.
     */
    public void startLaunch(Context context) {
        ComponentManager.Companion.getInstance().getLaunchComponent().setColdStart(true);
    }

    public void preload(Application application) {
        syh().refresh(application);
    }
}
