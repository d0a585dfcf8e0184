/*
 * Routes app-level events to services the hub resolves, looking up the hub on every call so no
 * reference is kept here. Foreground and background changes pass the activity to the ad service,
 * and going to the background also notifies the main-business service. Login results are reduced
 * to a boolean for the listener.
 */
package com.syvetor.basis.componentprovider;

import android.app.Activity;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.account.LoginCallback;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.utils.ActivityStack;
import com.syvetor.basis.utils.AppHelper;

/**
 * The app's own side of the hub (appService(), background(), getAppComponent(), getPageComponent()): opening the
 * app fetches its config, the start logs the user in, the app's moves to and from the foreground and its ad
 * preload go to the ad SDK and the main-business service, and the current page is the top of the activity stack.
 */
public class AppComponent {

    private static ComponentManager hub() {
        return ComponentManager.Companion.getInstance();
    }

    public void openApp() {
        hub().getConfigService().refreshConfig();
    }

    public void syncAccount() {
        hub().account().refresh();
    }

    /**
     * The user's login, which the start asks for; listener learns whether it succeeded.
     */
    public void addLoginListener(Callback<Boolean> listener) {
        // Every call starts a new login. The listener gets true on success and false on failure;
        // the user info and the failure message are dropped.
        hub().account().login(new LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                listener.onResult(true);
            }

            @Override
            public void onFailure(String msg) {
                listener.onResult(false);
            }
        });
    }

    /**
     * The app's background work (the keep-alive that MainConfig.openKeepAlive switches) has no code in this tree.
     */
    public void start() {
    }

    public void preload() {
        hub().adPreloader().preload(AppHelper.getApplication());
    }

    public void refresh() {
        hub().getSyhService().refresh(AppHelper.getApplication());
    }

    /**
     * The decision is left wholly to the main-business service, which is the Empty service in a
     * build without that module.
     */
    public boolean interceptSplash(Activity activity) {
        return hub().getEmptyService().shouldIntercept(activity);
    }

    public void onAppForeground(Activity activity) {
        hub().getSyhService().onActivityResume(activity);
    }

    public void onAppBackground(Activity activity) {
        hub().getSyhService().onActivityPause(activity);
        hub().getEmptyService().onAppBackground();
    }

    public String getCurrentPageName() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // With no activity on the stack the name is null; otherwise it is the class name relative
        // to the package, as getLocalClassName returns it.
        return top == null ? null : top.getLocalClassName();
    }
}
