package com.syvetor.basis.componentprovider;

import android.app.Activity;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.ActivityStack;
import com.syvetor.basis.utils.AppHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's own side of the hub (appService(), background(), getAppComponent(), getPageComponent()): opening the
 * app fetches its config, the app's moves to and from the foreground and its ad preload go to the ad SDK and the
 * main-business service, and the current page is the top of the activity stack.
 */
public class AppComponent {

    private final List<Callback<Boolean>> loginListeners = new CopyOnWriteArrayList<>();

    private static ComponentManager hub() {
        return ComponentManager.Companion.getInstance();
    }

    public void openApp() {
        hub().getConfigService().refreshConfig();
    }

    public void syncAccount() {
        hub().account().refresh();
    }

    public void addLoginListener(Callback<Boolean> listener) {
        loginListeners.add(listener);
    }

    public void start() {
    }

    public void preload() {
        hub().getSyhService().refresh(AppHelper.getApplication());
    }

    public void refresh() {
        hub().getSyhService().refresh(AppHelper.getApplication());
    }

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
        return top == null ? null : top.getLocalClassName();
    }
}
