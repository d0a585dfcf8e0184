/*
 * Serves the app's configuration to the base library from one eager singleton: the running
 * Application from the utility library, and a long set of constants. Each String getter decrypts
 * its own hidden byte pair through StringDecryptor on every call and caches nothing, so callers
 * that need a value often should keep it. The int getters return a fixed 0, and getAppValue37
 * forwards Config.DEFAULT_INTERVAL_MS. getConfig returns the same instance, so
 * getInstance().getConfig() and getInstance() are interchangeable.
 */
package com.syvetor.basis.provider;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.syvetor.vipgift.Config;
import com.syvetor.vipgift.StringDecryptor;

/**
 * The app's config as the base library reads it: the running Application and the app's own constants.
 * Values the app hides stay in their hidden-string form; numbers no file holds are 0.
 */
public class AppContextProvider {
    /**
     * Built when the class loads, so getInstance needs no lock and never builds a second instance.
     */
    private static final AppContextProvider INSTANCE = new AppContextProvider();

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public AppContextProvider getConfig() {
        // Returns the singleton itself; there is no separate config object behind it.
        return this;
    }

    public Application getApplication() {
        // Reads the Application from the utility library's Utils on each call, so this class holds
        // no context of its own.
        return Utils.getApp();
    }

    public int getAppValue10() {
        // A fixed 0 with no lookup.
        return 0;
    }

    public String getWxAppId() {
        // Decrypted on each call and not stored, so two calls do the work twice.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getWxAppSecret() {
        // Decrypted per call, like getWxAppId.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue13() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue14() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue15() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue16() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue17() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue18() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue19() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue20() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue21() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue22() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue23() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue24() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue25() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue26() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue27() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Follows the same per-call decryption as the other String getters; a caller that reads it
     * once at SDK setup pays the cost once.
     */
    public String getCsjAppId() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue29() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue30() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue31() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue32() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue33() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue34() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue35() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue36() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public long getAppValue37() {
        // Forwards Config.DEFAULT_INTERVAL_MS unchanged; this is the only long value and the only
        // getter backed by another class's constant.
        return Config.DEFAULT_INTERVAL_MS;
    }

    public String getAppValue38() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue39() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue40() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue41() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue42() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue43() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue44() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public int getAppValue45() {
        // A fixed 0, like getAppValue10.
        return 0;
    }

    public String getAppValue46() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue47() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue48() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue49() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue50() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue51() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue52() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue53() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue54() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue55() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue56() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Decrypted per call; the value is returned as decrypted and never checked for empty here.
     */
    public String getSigmobAppId() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue58() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue59() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue60() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue61() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue62() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue63() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue64() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue65() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue66() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue67() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue68() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public int getAppValue69() {
        // A fixed 0, like getAppValue10.
        return 0;
    }

    public String getAppValue70() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getAppValue71() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public String getDefaultName() {
        // Decrypted per call like the other String values; no fallback name is applied here.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public int getDefaultCount() {
        // A fixed 0, so callers that read it as a default count get zero.
        return 0;
    }
}
