/*
 * Keeps the app's flags in the MMKV store with id app_status, opened lazily on first use, so every
 * getter reads the current stored value rather than a cached copy. setMainConfig writes the server
 * values that getSplashIntervalSeconds and isSplashAdEnabled later read. isReportEnabled follows
 * the agreement flag written by init, and review mode comes from the SDK's attribution reply
 * rather than from the store.
 */
package com.syvetor.basis.utils;

import android.text.TextUtils;

import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.gzsyhsdk.model.AttributionManager;
import com.syvetor.gzsyhsdk.model.ConfigModel;
import com.syvetor.main.debug.InformationEdit;
import com.tencent.mmkv.MMKV;

/**
 * The app's own state: the user's agreement to the privacy terms, reporting, the reward-ad eCPM upload, the
 * back-to-app splash's interval and the ads' switch from the server's MainConfig, and the market's review.
 */
public class AppStatus {

    private static final String STORE_ID = "app_status";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_ECPM_UPLOADED = "ecpm_uploaded";
    private static final String KEY_CACHED_AD_ID = "cached_ad_id";
    private static final String KEY_VARIANT = "variant";
    private static final String KEY_SPLASH_INTERVAL = "splash_interval";
    private static final String KEY_AD_CLOSED = "ad_closed";

    private static final AppStatus INSTANCE = new AppStatus();

    private MMKV store;

    private AppStatus() {
    }

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads opening the store at the same time still share one MMKV
     * handle.
     */
    private synchronized MMKV store() {
        if (store == null) {
            store = KvStoreProvider.getInstance().getMmkv(STORE_ID);
        }
        return store;
    }

    /**
     * Called when the app starts in full, which it does once the user has agreed to the privacy terms.
     */
    public void init() {
        store().encode(KEY_AGREED, true);
    }

    public boolean isAgreed() {
        // Reads false until init has run once; nothing here ever writes the flag back to false.
        return store().decodeBool(KEY_AGREED, false);
    }

    public boolean isReportEnabled() {
        return isAgreed();
    }

    public boolean isVip() {
        return false;
    }

    /**
     * The build variant a debug build runs as; release builds use AppConfig.defaultVariant.
     */
    public int getVariant() {
        // Falls back to AppConfig.defaultVariant when the key was never written.
        return store().getInt(KEY_VARIANT, AppConfig.defaultVariant);
    }

    /**
     * Keeps what the app reads of the server's MainConfig when it arrives.
     */
    public void setMainConfig(MainConfig config) {
        store().encode(KEY_SPLASH_INTERVAL, config.backAdInterval);
        store().encode(KEY_AD_CLOSED, config.isCloseAd);
    }

    public int getSplashIntervalSeconds() {
        // Returns -1 until the first MainConfig has been stored.
        return store().getInt(KEY_SPLASH_INTERVAL, -1);
    }

    public boolean isSplashAdEnabled() {
        // Ads count as enabled until a MainConfig with isCloseAd true is stored; a later config
        // with false turns them back on.
        return !store().decodeBool(KEY_AD_CLOSED, false);
    }

    /**
     * Whether the app's market is reviewing it, as the SDK's activation reply says.
     */
    public boolean isReviewMode() {
        ConfigModel activation = AttributionManager.getInstance().getAttributionBean();
        // A missing reply reads as not in review.
        return activation != null && activation.marketAudit;
    }

    public boolean isEnabled() {
        return isSplashAdEnabled();
    }

    public boolean isLocalEcpmAvailable() {
        // True only in debug mode with a non-empty local eCPM from InformationEdit.
        return LogSwitch.isDebug() && !TextUtils.isEmpty(InformationEdit.getLocalEcpm());
    }

    public boolean hasLocalEcpm() {
        // Reads the same flag that setEcpmUploaded writes.
        return store().decodeBool(KEY_ECPM_UPLOADED, false);
    }

    public void setEcpmUploaded(boolean uploaded) {
        store().encode(KEY_ECPM_UPLOADED, uploaded);
    }

    public void setCachedAdId(String adId) {
        store().encode(KEY_CACHED_AD_ID, adId);
    }
}
