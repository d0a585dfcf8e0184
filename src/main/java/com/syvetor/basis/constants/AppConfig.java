/*
 * Holds the app's configuration values as static fields, filled once when the class is first
 * initialized. One group comes from StringDecryptor.decrypt calls, and the rest come from the
 * config object returned by AppContextProvider.getInstance().getConfig(). Four getters pick an app
 * id or secret from the config that ConfigClient holds at call time. When that config or its field
 * is missing or empty, they return a default read from the provider. The fields initialize in
 * source order and read the provider eagerly, so AppContextProvider must already return its config
 * before any non-constant member of this class is first used.
 */
package com.syvetor.basis.constants;

import android.text.TextUtils;

import com.syvetor.basis.config.AppIdConfig;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.provider.AppContextProvider;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 数值配置类
 */
public class AppConfig {
    /**
     * APP_CODE, DEFAULT_CHANNEL and defaultVariant are compile-time constants, so the compiler
     * copies them into callers, and reading them neither initializes this class nor touches the
     * provider.
     */
    public static final int APP_CODE = 2;
    /**
     * Each decrypt result is computed during class initialization, not at compile time, so these
     * fields are not inlined and the first read of any of them runs the whole static initializer.
     */
    public static final String appValue01 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appValue02 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appValue03 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appValue04 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appValue05 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appValue06 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appValue07 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appValue08 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appValue09 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PRODUCT_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String APP_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String APP_TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String AD_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String SDK_VERSION = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String EXTERNAL_ACTIVITY_KEYWORD = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String EXTERNAL_ACTIVITY_CHECKER = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String appType = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String environment = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String serverEnvKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String buildTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String pushSecret = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final int DEFAULT_CHANNEL = 0;
    public static final int defaultVariant = 0;
    /**
     * From here the values come from the provider's config; if getInstance() or getConfig() throws
     * during initialization, the JVM raises ExceptionInInitializerError and every later use of the
     * class fails with NoClassDefFoundError.
     */
    public static final int appValue10 = AppContextProvider.getInstance().getConfig().getAppValue10();
    /**
     * The private defaults are reachable only through the getters below, which return them when
     * ConfigClient has no usable value.
     */
    private static final String defaultWxAppId = AppContextProvider.getInstance().getConfig().getWxAppId();
    private static final String defaultWxAppSecret = AppContextProvider.getInstance().getConfig().getWxAppSecret();
    public static final String appValue13 = AppContextProvider.getInstance().getConfig().getAppValue13();
    public static final String appValue14 = AppContextProvider.getInstance().getConfig().getAppValue14();
    public static final String appValue15 = AppContextProvider.getInstance().getConfig().getAppValue15();
    public static final String appValue16 = AppContextProvider.getInstance().getConfig().getAppValue16();
    public static final String appValue17 = AppContextProvider.getInstance().getConfig().getAppValue17();
    public static final String appValue18 = AppContextProvider.getInstance().getConfig().getAppValue18();
    public static final String appValue19 = AppContextProvider.getInstance().getConfig().getAppValue19();
    public static final String appValue20 = AppContextProvider.getInstance().getConfig().getAppValue20();
    public static final String appValue21 = AppContextProvider.getInstance().getConfig().getAppValue21();
    public static final String appValue22 = AppContextProvider.getInstance().getConfig().getAppValue22();
    public static final String appValue23 = AppContextProvider.getInstance().getConfig().getAppValue23();
    public static final String appValue24 = AppContextProvider.getInstance().getConfig().getAppValue24();
    public static final String appValue25 = AppContextProvider.getInstance().getConfig().getAppValue25();
    public static final String appValue26 = AppContextProvider.getInstance().getConfig().getAppValue26();
    public static final String appValue27 = AppContextProvider.getInstance().getConfig().getAppValue27();
    private static final String defaultCsjAppId = AppContextProvider.getInstance().getConfig().getCsjAppId();
    public static final String appValue29 = AppContextProvider.getInstance().getConfig().getAppValue29();
    public static final String appValue30 = AppContextProvider.getInstance().getConfig().getAppValue30();
    public static final String appValue31 = AppContextProvider.getInstance().getConfig().getAppValue31();
    public static final String appValue32 = AppContextProvider.getInstance().getConfig().getAppValue32();
    public static final String appValue33 = AppContextProvider.getInstance().getConfig().getAppValue33();
    public static final String appValue34 = AppContextProvider.getInstance().getConfig().getAppValue34();
    public static final String appValue35 = AppContextProvider.getInstance().getConfig().getAppValue35();
    public static final String appValue36 = AppContextProvider.getInstance().getConfig().getAppValue36();
    public static final long DEFAULT_SPLASH_INTERVAL = AppContextProvider.getInstance().getConfig().getAppValue37();
    public static final String appValue38 = AppContextProvider.getInstance().getConfig().getAppValue38();
    public static final String appValue39 = AppContextProvider.getInstance().getConfig().getAppValue39();
    public static final String appValue40 = AppContextProvider.getInstance().getConfig().getAppValue40();
    public static final String appValue41 = AppContextProvider.getInstance().getConfig().getAppValue41();
    public static final String appValue42 = AppContextProvider.getInstance().getConfig().getAppValue42();
    public static final String appValue43 = AppContextProvider.getInstance().getConfig().getAppValue43();
    /**
     * ROOT_DIR_NAME is also read by StoragePaths.picturesDirectory, so initializing that interface
     * initializes this class and queries the provider.
     */
    public static final String ROOT_DIR_NAME = AppContextProvider.getInstance().getConfig().getAppValue44();


    // 优先使用下发的配置，为空时回退到本地默认值
    public static String getWxAppSecret() {
        // The config is fetched again on every call and nothing is cached here, so a value that
        // ConfigClient receives after startup is returned on the next call.
        AppIdConfig appIdConfig = ConfigClient.getInstance().getAppIdConfig();
        // TextUtils.isEmpty treats null and "" alike: a config whose wxAppSecret is "" yields
        // defaultWxAppSecret, and a null appIdConfig short-circuits before the field is read.
        return (appIdConfig != null && !TextUtils.isEmpty(appIdConfig.wxAppSecret)) ? appIdConfig.wxAppSecret : defaultWxAppSecret;
    }

    /**
     * defaultSigmobAppId is declared further down, but static fields are all set once
     * initialization finishes, so calls made afterwards see its value; only a call made from
     * inside the static initializer before that field runs would see null as the fallback.
     */
    public static String getSigmobAppId() {
        AppIdConfig appIdConfig = ConfigClient.getInstance().getAppIdConfig();
        return (appIdConfig != null && !TextUtils.isEmpty(appIdConfig.sigmobAppid)) ? appIdConfig.sigmobAppid : defaultSigmobAppId;
    }

    public static String getWxAppId() {

        // Same rule as the other getters, applied to the wxAppid field with defaultWxAppId as the
        // fallback.
        AppIdConfig appIdConfig = ConfigClient.getInstance().getAppIdConfig();
        return (appIdConfig != null && !TextUtils.isEmpty(appIdConfig.wxAppid)) ? appIdConfig.wxAppid : defaultWxAppId;
    }

    public static String getCsjAppId(){
        AppIdConfig appIdConfig = ConfigClient.getInstance().getAppIdConfig();
        // Falls back to defaultCsjAppId, which was read from the provider's getCsjAppId() during
        // initialization.
        return (appIdConfig != null && !TextUtils.isEmpty(appIdConfig.csjAppid)) ? appIdConfig.csjAppid : defaultCsjAppId;
    }


    /**
     * These fields join the same single initialization pass in textual order, so the provider is
     * queried once per field, after all fields above.
     */
    public static final int appValue45 = AppContextProvider.getInstance().getConfig().getAppValue45();
    public static final String appValue46 = AppContextProvider.getInstance().getConfig().getAppValue46();
    public static final String appValue47 = AppContextProvider.getInstance().getConfig().getAppValue47();
    public static final String appValue48 = AppContextProvider.getInstance().getConfig().getAppValue48();
    public static final String appValue49 = AppContextProvider.getInstance().getConfig().getAppValue49();
    public static final String appValue50 = AppContextProvider.getInstance().getConfig().getAppValue50();
    public static final String appValue51 = AppContextProvider.getInstance().getConfig().getAppValue51();
    public static final String appValue52 = AppContextProvider.getInstance().getConfig().getAppValue52();
    public static final String appValue53 = AppContextProvider.getInstance().getConfig().getAppValue53();
    public static final String appValue54 = AppContextProvider.getInstance().getConfig().getAppValue54();
    public static final String appValue55 = AppContextProvider.getInstance().getConfig().getAppValue55();
    public static final String appValue56 = AppContextProvider.getInstance().getConfig().getAppValue56();
    private static final String defaultSigmobAppId = AppContextProvider.getInstance().getConfig().getSigmobAppId();
    public static final String appValue58 = AppContextProvider.getInstance().getConfig().getAppValue58();
    public static final String appValue59 = AppContextProvider.getInstance().getConfig().getAppValue59();
    public static final String appValue60 = AppContextProvider.getInstance().getConfig().getAppValue60();
    public static final String appValue61 = AppContextProvider.getInstance().getConfig().getAppValue61();
    public static final String appValue62 = AppContextProvider.getInstance().getConfig().getAppValue62();
    public static final String appValue63 = AppContextProvider.getInstance().getConfig().getAppValue63();
    public static final String appValue64 = AppContextProvider.getInstance().getConfig().getAppValue64();
    public static final String appValue65 = AppContextProvider.getInstance().getConfig().getAppValue65();
    public static final String appValue66 = AppContextProvider.getInstance().getConfig().getAppValue66();
    public static final String appValue67 = AppContextProvider.getInstance().getConfig().getAppValue67();
    public static final String appValue68 = AppContextProvider.getInstance().getConfig().getAppValue68();
    public static final int appValue69 = AppContextProvider.getInstance().getConfig().getAppValue69();
    public static final String appValue70 = AppContextProvider.getInstance().getConfig().getAppValue70();
    public static final String appValue71 = AppContextProvider.getInstance().getConfig().getAppValue71();

    /**
     * As a nested static class, Defaults initializes on its own first use rather than with
     * AppConfig, so its two provider reads run only when defaultName or defaultCount is first
     * read.
     */
    public static class Defaults {
        public static final String defaultName = AppContextProvider.getInstance().getConfig().getDefaultName();
        public static final int defaultCount = AppContextProvider.getInstance().getConfig().getDefaultCount();
    }

}
