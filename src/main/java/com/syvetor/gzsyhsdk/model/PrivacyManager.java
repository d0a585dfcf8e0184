/*
 * A single instance keeps three booleans in its own MMKV store: whether the user agreed, whether
 * the android id is disabled, and whether prejudging has run. checkPrivacy reads and sets the
 * agreed flag, and showRevokeDialog clears it. updateAndroidIdState writes the other two flags
 * together, and GZSyhManager's start() reads the android-id flag. store() fetches the MMKV
 * instance again on every access, so no reference is held between calls.
 */
package com.syvetor.gzsyhsdk.model;

import android.app.Activity;

import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.gzsyhsdk.check.ResultCallback;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyAgreementDialog;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.RevokePrivacyPolicyDialog;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

/**
 * The user's agreement to the privacy terms and the android-id switch that follows the attribution result.
 */
public class PrivacyManager {

    private static final String STORE_ID = "gz_syh_privacy";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_ANDROID_ID_DISABLED = "android_id_disabled";
    private static final String KEY_PREJUDGED = "prejudged";

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    private MMKV store() {
        return KvStoreProvider.getInstance().getMmkv(STORE_ID);
    }

    /**
     * Passes at once for a user who has agreed; otherwise shows the agreement and answers with the user's choice.
     */
    public void checkPrivacy(Activity activity, ResultCallback callback) {
        // A user who already agreed gets STATUS_PASS with no onStarted call. Only the dialog path
        // calls onStarted first.
        if (store().decodeBool(KEY_AGREED, false)) {
            callback.onResult(ResultCallback.STATUS_PASS);
            return;
        }
        callback.onStarted();
        new PrivacyAgreementDialog(activity).showWithCallbacks(() -> {
            // The flag is written before the callback, so a check made from inside the callback
            // already passes.
            store().encode(KEY_AGREED, true);
            callback.onResult(ResultCallback.STATUS_PASS);
        }, () -> callback.onResult(ResultCallback.STATUS_BLOCK));
    }

    /**
     * Lets the user withdraw the agreement; withdrawing ends the app.
     */
    public void showRevokeDialog(Activity activity) {
        // Only the dialog's confirm action clears the flag. After that, checkPrivacy shows the
        // agreement again.
        RevokePrivacyPolicyDialog.showDialog(activity, null, () -> store().encode(KEY_AGREED, false));
    }

    public boolean isAndroidIdDisabled() {
        return store().decodeBool(KEY_ANDROID_ID_DISABLED, false);
    }

    /**
     * True on a fresh install, and stays true until updateAndroidIdState stores prejudged as true.
     */
    public boolean isPrejudgeRequired() {
        return !store().decodeBool(KEY_PREJUDGED, false);
    }

    /**
     * Both flags are always written together. A caller can't change one and keep the other.
     */
    public void updateAndroidIdState(boolean androidIdDisabled, boolean prejudged) {
        store().encode(KEY_ANDROID_ID_DISABLED, androidIdDisabled);
        store().encode(KEY_PREJUDGED, prejudged);
    }

    /**
     * Reads false when the flag was never stored.
     */
    public boolean isAppUnusable() {
        // The stop-use flag as logout.LogoutManager stores it.
        return KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    }
}
