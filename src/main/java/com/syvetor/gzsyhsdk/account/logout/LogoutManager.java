/*
 * Tracks whether the current account is in a logged-out state and shows a tip screen when it is.
 * State lives in a lazily created singleton plus an MMKV key-value store: checkAccountStatus
 * derives the flags, saveLogoutState persists them, and isLogout and isCancelable read stored
 * flags back. showLogoutTipIfNeeded chains a separate usability check, then checkAccountStatus,
 * then opens LogoutTipActivity. The cancel time is held both in a field and in the store.
 */
package com.syvetor.gzsyhsdk.account.logout;

import android.app.Activity;

import com.android.volley.Response;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.gzsyhsdk.logout.LogoutCallback;
import com.syvetor.gzsyhsdk.module.logout.LogoutTipActivity;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class LogoutManager {

    private static final String prefKey = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
    );

    /**
     * Marked volatile so that double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private volatile static LogoutManager instance;

    private LogoutManager(){

    }

    public static LogoutManager getInstance(){
        if(instance == null){
            // The lock is taken only while no instance exists; the second null check stops two
            // threads that both passed the first check from each creating one.
            synchronized (LogoutManager.class){
                if(instance == null){
                    instance =  new LogoutManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives true when the account is in the logged-out state; checkAccountStatus calls it
     * directly on the calling thread on both of its paths.
     */
    public interface AccountCheckCallback{
        void onResult(boolean isAccountLogout);
    }

    private long cancelTime;
    private long fallbackCancelTime;

    /**
     * A positive in-memory time wins; zero or negative falls back, e.g. after setCancelTime(-5)
     * this returns fallbackCancelTime instead of -5.
     */
    public long getCancelTime() {
        if(cancelTime>0){
            return cancelTime;
        }
        return fallbackCancelTime;
    }

    public void requestStatus(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){

    }

    public void checkAccountStatus(AccountCheckCallback accountCheckStatusCallBack) {
        boolean hasTried = KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ))
                .getBoolean(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ), false);

        // A stored true flag short-circuits the check: the caller is told the account is logged
        // out, and nothing is re-derived or saved again.
        if (hasTried) {
            accountCheckStatusCallBack.onResult(true);
            return;
        }


        JSONObject result = new JSONObject();

        boolean isAccountLogout = result.optBoolean(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ), false);
        boolean isAccountCanCancel = result.optBoolean(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ), false);
        // The cancel time stays 0 unless the account is logged out, so a result that is not logged
        // out persists 0.
        long cancelTime = 0;
        if(isAccountLogout){
             cancelTime = result.optLong(StringDecryptor.decrypt(
                     new byte[]{},
                     new byte[]{}
             ), 0);
        }
        // State is saved before the callback runs, so the store is already updated by the time the
        // caller reacts.
        saveLogoutState(isAccountLogout,isAccountCanCancel,cancelTime);
        accountCheckStatusCallBack.onResult(isAccountLogout);

    }

    public boolean isLogout(){
        return KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ))
                .getBoolean(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ), false);
    }

    public void setCancelTime(long time){
        // Zero is ignored, which leaves both the field and the stored value unchanged.
        if(time == 0){
            return;
        }
        this.cancelTime = time;
        KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ))
                .encode(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ), cancelTime);
    }

    public boolean isCancelable() {
        return KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ))
                .getBoolean(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ), false);
    }
    public void showLogoutTipIfNeeded(Activity activity) {
        com.syvetor.gzsyhsdk.logout.LogoutManager.getInstance().requestCheck(new LogoutCallback() {
            @Override
            public void onResult(boolean isUnusable) {
                // When the separate check reports the account unusable, processing stops here: no
                // status check runs and no tip is shown.
                if(isUnusable){
                    return;
                }
                checkAccountStatus(new AccountCheckCallback() {
                    @Override
                    public void onResult(boolean isAccountLogout) {
                        if(isAccountLogout){
                            // The tip screen opens only for an account reported as logged out.
                            LogoutTipActivity.start(activity);
                        }
                    }
                });
            }

            // A cancelled check is ignored, so no tip is shown.
            @Override
            public void onCancel() {

            }
        });
    }

    public void saveLogoutState(boolean isAccountLogout, boolean isAccountCanCancel, long cancelTime) {
        MMKV mmkv = KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                ));

        // MMKV writes each value during the put call itself, so no commit or apply step follows
        // these three puts.
        mmkv.putBoolean(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ), isAccountLogout);
        mmkv.putBoolean(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ), isAccountCanCancel);
        mmkv.putLong(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ), cancelTime);

    }
}
