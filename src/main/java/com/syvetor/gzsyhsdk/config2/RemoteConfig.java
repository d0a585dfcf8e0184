/*
 * Decides whether a prejudge passes, combining a cached enabled flag read from SharedPrefs with
 * the enabled value of the given nature. prejudge first waits for the SYH service's checkReady
 * callback, then calls waitForConfig to fill in or wait for the cached flag. A true flag passes at
 * once. Otherwise, in debug builds one specific channel forces false, and every other case returns
 * the nature's value. The cached flag is static, so all instances share it.
 */
package com.syvetor.gzsyhsdk.config2;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.InitState;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.gzsyhsdk.model.PrejudgeLoader;
import com.syvetor.gzsyhsdk.model.PrejudgeNatureBean;
import com.syvetor.vipgift.StringDecryptor;

public class RemoteConfig implements PrejudgeLoader {

    /**
     * A null value means the flag is not yet known. loadEnabled and waitForConfig set it.
     */
    public static Boolean cachedEnabled;

    /**
     * The cache is updated only when the preference key exists. Otherwise the earlier cached value
     * is returned, which may still be null.
     */
    public static Boolean loadEnabled() {
        SharedPrefs prefs = SharedPrefs.forApp(AppHelper.getApplication());
        if (prefs.contains(StringDecryptor
                .decrypt(new byte[]{}, new byte[]{}))) {
            cachedEnabled = prefs.getBoolean(
                    StringDecryptor
                            .decrypt(new byte[]{}, new byte[]{}),
                    false);
        }
        return cachedEnabled;
    }

    /**
     * Before initialization it only polls, so the flag can still be null after about one second if
     * nothing sets it. After initialization it reads the preference itself, with a default of
     * false.
     */
    public void waitForConfig() {
        if (!InitState.getInstance().isInitialized()) {
            // Waits up to 20 times 50 ms for the value to be set elsewhere.
            for (int count = 0; cachedEnabled == null && count < 20; count++) {
                try {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String msg = StringDecryptor.decrypt(new byte[]{},
                                    new byte[]{})
                            + count;
                    // An interrupt is swallowed and the loop moves on to the next count, so the
                    // wait is not cut short.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                } catch (Throwable t) {
                    // Any other throwable is rethrown, which ends the wait and propagates to the
                    // caller.
                    throw t;
                }
            }
        } else {
            // The preference is read only while the cache is null, so a later change to the stored
            // value is not picked up here.
            if (cachedEnabled == null) {
                cachedEnabled = SharedPrefs
                        .forApp(AppHelper.getApplication())
                        .getBoolean(StringDecryptor
                                        .decrypt(new byte[]{},
                                                new byte[]{}),
                                false);
            }
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String msg = StringDecryptor.decrypt(new byte[]{},
                            new byte[]{})
                    + cachedEnabled;
        }
    }

    @Override
    public void prejudge(final PrejudgeNatureBean nature, final PrejudgeLoader.PrejudgeCallback callback) {
        ComponentManager.Companion.getInstance()
                .getSyhService()
                .checkReady(new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean success) {
                        // This may block the callback's thread for up to about one second while
                        // the flag is still unknown.
                        waitForConfig();
                        // The null check comes before unboxing because the wait can end with the
                        // flag still null.
                        if (cachedEnabled != null && cachedEnabled) {
                            String tag = StringDecryptor
                                    .decrypt(new byte[]{},
                                            new byte[]{});
                            String msg = StringDecryptor
                                    .decrypt(new byte[]{},
                                            new byte[]{});
                            callback.onPrejudgeResult(true);
                            return;
                        }
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String msg = StringDecryptor
                                .decrypt(new byte[]{},
                                        new byte[]{})
                                + nature.enabled;
                        // The debug channel override is reached only when the cached flag is not
                        // true, so a true flag wins even in debug builds.
                        if (LogSwitch.isDebug()) {
                            String channel = ChannelManager.getChannel(AppHelper.getApplication());
                            if (StringDecryptor
                                    .decrypt(new byte[]{}, new byte[]{})
                                    .equals(channel)) {
                                String tag = StringDecryptor.decrypt(new byte[]{},
                                        new byte[]{});
                                String text = StringDecryptor.decrypt(new byte[]{},
                                        new byte[]{});
                                callback.onPrejudgeResult(false);
                                return;
                            }
                        }
                        // In every other case the decision is simply the nature's own enabled
                        // value.
                        callback.onPrejudgeResult(nature.enabled);
                    }
                });
    }
}
