/*
 * Abstract partial implementation: only onUserLogin does work, the other four overrides are empty
 * hooks, and every remaining interface method is left to subclasses.
 */
package com.syvetor.basis.componentprovider.main;

import android.app.Activity;

import com.syvetor.basis.utils.Analytics;

import org.json.JSONObject;

/**
 * Base of a main-business service: ties the signed-in user to the analytics identity. Subclasses call
 * super on the events below.
 */
public abstract class SensorMainBusinessService implements IMainBusinessService {

    @Override
    public void onUserLogin(String userId) {
        // The id is passed on unchanged; an override that skips super never reaches this identify
        // call.
        Analytics.identify(userId);
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onStartupConfig(JSONObject json) {
    }

    @Override
    public void onRefreshConfig(JSONObject json) {
    }
}
