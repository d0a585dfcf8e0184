/*
 * Holds one shared map from source type to ad source, filled by the singleton's constructor with
 * the GRO_MORE and TO_BID sources. init loads a single source with a caller's callback, while
 * loadSources starts every registered source without callbacks.
 */
package com.syvetor.gzsyhsdk.gromore;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.gzsyhsdk.config2.RemoteConfig;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceRegistry {

    // 定义加载顺序
    private static final GZSourceType[] SOURCE_ORDER = {
            GZSourceType.GRO_MORE,
            GZSourceType.TO_BID
    };

    /**
     * Static, yet filled only by the private constructor, so it stays empty until getInstance
     * first triggers InstanceHolder.
     */
    private static final Map<GZSourceType, AdSourceBase> sources = new HashMap<>();

    /**
     * 单例模式实现
     */
    private static class InstanceHolder {
        /**
         * The JVM initializes this holder lazily and once, on the first getInstance call, so the
         * registry is built without locks.
         */
        private static final SourceRegistry instance = new SourceRegistry();
    }

    public static SourceRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 按照注册顺序加载所有广告源
     */
    private void loadSources() {
        if (!sources.isEmpty()) {
            // Walks SOURCE_ORDER rather than the map so GRO_MORE loads before TO_BID whatever the
            // HashMap order; no callback is set, so sources get a null callback.
            for (GZSourceType type : SOURCE_ORDER) {
                AdSourceBase source = sources.get(type);
                if (source != null) {
                    AdSourceBase.LoadParams params = new AdSourceBase.LoadParams();
                    params.context = AppHelper.getApplication();
                    params.adId = AppConfig.AD_ID;
                    source.load(params);
                }
            }
        }
    }

    /**
     * 注册广告源
     */
    private void register(GZSourceType sourceType, AdSourceBase source) {
        sources.put(sourceType, source);
    }

    public AdSourceBase getSource(GZSourceType platform) {
        return sources.get(platform);
    }

    public List<AdSourceBase> getSources() {
        // A new list on each call, in HashMap order rather than SOURCE_ORDER; changing it leaves
        // the registry untouched.
        return new ArrayList<>(sources.values());
    }

    /**
     * 广告源初始化
     */
    public void init(GZSourceType sourceType,  AdSourceBase.LoadCallback initCallback) {
        AdSourceBase source = sources.get(sourceType);
        if (source != null) {
            // A source that already reports loading is not loaded again; the callback succeeds at
            // once.
            if (source.isLoading()) {
                initCallback.success();
            } else {
                AdSourceBase.LoadParams params = new AdSourceBase.LoadParams();
                params.context = AppHelper.getApplication();
                params.adId = AppConfig.AD_ID;
                params.callback = initCallback;
                source.load(params);
            }

        } else {
            // Reached for any type other than GRO_MORE and TO_BID, the only two ever registered.
            initCallback.onError(sourceType.getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 广告源开始加载
     */
    public void startAll() {
        Boolean enabled = RemoteConfig.loadEnabled();

        // 开启状态
        if (enabled != null && enabled) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            loadSources();
        }
    }

    private SourceRegistry() {
        // 注册初始化广告源
        register(GZSourceType.GRO_MORE, new GromoreInitSource());
        register(GZSourceType.TO_BID, new WindMillSource());
    }
}
