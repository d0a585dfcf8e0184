package com.syvetor.basis.utils;

import com.syvetor.basis.constants.AppConfig;
import com.tencent.mmkv.MMKV;

/**
 * The app's own state: the user's agreement to the privacy terms, reporting, and the reward-ad eCPM upload.
 */
public class AppStatus {

    private static final String STORE_ID = "app_status";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_ECPM_UPLOADED = "ecpm_uploaded";
    private static final String KEY_CACHED_AD_ID = "cached_ad_id";
    private static final String KEY_VARIANT = "variant";

    private static final AppStatus INSTANCE = new AppStatus();

    private MMKV store;

    private AppStatus() {
    }

    public static AppStatus getInstance() {
        return INSTANCE;
    }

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
        return store().getInt(KEY_VARIANT, AppConfig.defaultVariant);
    }

    public int getSplashIntervalSeconds() {
        return -1;
    }

    public boolean isSplashAdEnabled() {
        return false;
    }

    public boolean isReviewMode() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isLocalEcpmAvailable() {
        return false;
    }

    public boolean hasLocalEcpm() {
        return store().decodeBool(KEY_ECPM_UPLOADED, false);
    }

    public void setEcpmUploaded(boolean uploaded) {
        store().encode(KEY_ECPM_UPLOADED, uploaded);
    }

    public void setCachedAdId(String adId) {
        store().encode(KEY_CACHED_AD_ID, adId);
    }
}
