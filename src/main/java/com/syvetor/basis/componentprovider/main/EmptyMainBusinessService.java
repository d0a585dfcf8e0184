/*
 * No-op IMainBusinessService: lifecycle and config callbacks return at once, getters return null
 * and boolean checks return false, apart from a few methods with behaviour. isPrivacyAccepted
 * reads the shared AppStatus agreement flag, runOnReady and runIfAllowed run their Runnable at
 * once, and isAdsEnabled answers true. Methods that take callbacks, such as showAgreement,
 * checkPermission and openMainPage, never call back, so a flow waiting on them stops there.
 */
package com.syvetor.basis.componentprovider.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhBean;
import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.componentprovider.main.listener.EventCallback;
import com.syvetor.basis.componentprovider.main.listener.StateListener;
import com.syvetor.basis.componentprovider.web.callback.JsCallback;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.debugtool.model.DebugModel;

import org.json.JSONObject;

/**
 * The main-business service of a build without a main-business module; HBMainBusinessService also hands it
 * the calls it has no own answer for.
 */
public class EmptyMainBusinessService implements IMainBusinessService {

    /**
     * ARouter's IProvider init(Context) hook; nothing is set up.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void parseSubConfig(JSONObject json) {
    }

    @Override
    public void onAppBackground() {
    }

    @Override
    public void startSplash() {
    }

    @Override
    public boolean isPrivacyAccepted() {
        // Delegates to the AppStatus singleton, so the answer follows the isAgreed state held
        // there even without a main-business module.
        return AppStatus.getInstance().isAgreed();
    }

    @Override
    public String getDefaultUrl() {
        // Null, not an empty string; callers must null-check the URL.
        return null;
    }

    @Override
    public boolean isSwitchOn() {
        return false;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public EventCallback getEventCallback() {
        // No EventCallback; getJsCallback and getLoginCallback also return null.
        return null;
    }

    @Override
    public void onPageSwitch(JSONObject json) {
    }

    /**
     * Neither onAgree nor onCancel is run, so code continuing in those Runnables never proceeds.
     */
    @Override
    public void showAgreement(Activity activity, Runnable onAgree, Runnable onCancel) {
    }

    @Override
    public void onTabChanged(JSONObject json) {
    }

    @Override
    public void onDataUpdate(JSONObject json) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public boolean shouldIntercept(Activity activity) {
        // No Activity is ever intercepted.
        return false;
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void runOnReady(Activity activity, Runnable runnable) {
        // Runs the Runnable immediately on the calling thread, before this method returns; there
        // is no readiness to wait for.
        runnable.run();
    }

    @Override
    public void onActivityBack(Activity activity) {
    }

    @Override
    public boolean isSplashShown() {
        return false;
    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override
    public boolean isTeenMode() {
        return false;
    }

    @Override
    public void setupStatusBar(Activity activity) {
    }

    @Override
    public JsCallback getJsCallback() {
        return null;
    }

    @Override
    public Callback<Boolean> getLoginCallback() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public Boolean getLaunchFlag() {
        // A null Boolean: unboxing it into a boolean throws NullPointerException, so callers must
        // compare it against null first; getTabFlag does the same.
        return null;
    }

    @Override
    public void onUserLogin(String userId) {
    }

    @Override
    public LayoutBaseFragment getFragment(MainConfig config) {
        // No fragment is produced: this returns null, and openMainPage never invokes its
        // FragmentCallback.
        return null;
    }

    @Override
    public void onSwitchParsed(JSONObject json) {
    }

    /**
     * The StateListener is never notified.
     */
    @Override
    public void checkPermission(StateListener listener) {
    }

    @Override
    public void openMainPage(Activity activity, MainConfig config, FragmentCallback callback) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isNightMode() {
        return false;
    }

    @Override
    public void onFirstResume(Activity activity) {
    }

    @Override
    public void onLaunchDone() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    public boolean isAlwaysShow() {
        return false;
    }

    @Override
    public boolean isAdsEnabled() {
        // The only flag answering true, so this service never turns ads off.
        return true;
    }

    @Override
    public void onBootConfig(JSONObject json) {
    }

    @Override
    public void onSaveInstance(Activity activity, Bundle bundle) {
    }

    @Override
    public DebugModel getDebugModel() {
        return null;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void onStartupConfig(JSONObject json) {
    }

    @Override
    public void runIfAllowed(Activity activity, Runnable runnable) {
        // Same as runOnReady: no checks, and the Runnable runs at once.
        runnable.run();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean isWebEnabled() {
        return false;
    }

    @Override
    public void onRefreshConfig(JSONObject json) {
    }

    @Override
    public void setHidden(boolean hidden) {
    }

    @Override
    public void onInterstitial(SyhBean bean) {
    }

    @Override
    public boolean isPageEnabled(String pageName) {
        // False for every page name, null included.
        return false;
    }

    @Override
    public Boolean getTabFlag() {
        return null;
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onConfigUpdate(JSONObject json) {
    }

    @Override
    public String getChannel() {
        // Null here, unlike EmptySyhService.getChannel, which returns an empty string.
        return null;
    }

    @Override
    public void onUserInfo(JSONObject json) {
    }
}
