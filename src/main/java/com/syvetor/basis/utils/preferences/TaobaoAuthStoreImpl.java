/*
 * Persists the authorization flag in session-scoped SharedPrefs behind a lazily created singleton;
 * reads default to false and writes commit synchronously.
 */
package com.syvetor.basis.utils.preferences;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.vipgift.StringDecryptor;

public class TaobaoAuthStoreImpl implements TaobaoAuthStore{

    private static class SingletonHolder {
        private static final TaobaoAuthStoreImpl INSTANCE =  new TaobaoAuthStoreImpl();
    }

    public static TaobaoAuthStoreImpl getInstance(){
        return TaobaoAuthStoreImpl.SingletonHolder.INSTANCE;
    }

    @Override
    public boolean isAuthorized() {
        // False until a value has been stored.
        return SharedPrefs.forSession(AppHelper.getApplication())
                .getBoolean(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), false);
    }

    @Override
    public boolean setAuthorized(boolean taobaoAllianceAuth) {
        SharedPrefs spf = SharedPrefs.forSession(AppHelper.getApplication());
        spf.putBoolean(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), taobaoAllianceAuth);
        // Commits synchronously, so the caller waits for the write and gets the commit result
        // back.
        return spf.commitSync();
    }

}
