/*
 * Drives the ad lifecycle for one slot id (params.slotId). preload and loadOrUseParent either
 * reuse a ready manager taken from AdCache or pass this manager to AdRequestQueue. When the
 * queue's callback reports false, doLoad runs on the main thread: it fetches the slot config from
 * AdConfigCache, copies it into LoadParams, validates it, opens a tracking session, builds event
 * data, and starts a loader made by AdAdapterFactory. Fill results reach every registered listener
 * through one composite listener, which also clears the in-flight flag. Showing is posted to the
 * main thread and goes through the cached parent manager when there is one, otherwise through
 * currentLoader. The released flag, once set, stops both loading and showing.
 */
package com.syvetor.gzsyhsdk.ad.request;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.callback.CompositeAdListener;
import com.syvetor.gzsyhsdk.callback.NoOpAdListener;
import com.syvetor.gzsyhsdk.callback.cache.AdCache;
import com.syvetor.gzsyhsdk.ad.loader.LoadedAdInfo;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.ad.base.BaseAdManager;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;
import com.syvetor.gzsyhsdk.ad.request.config.AdConfigCache;
import com.syvetor.gzsyhsdk.ad.request.config.AdConfigResponse;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.gzsyhsdk.adsource.AdRequestQueue;
import com.syvetor.gzsyhsdk.util.IdGenerator;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager {

    //region 内部类
    public static class LoadParams {
        /**
         * Request parameters shared by reference between the caller, this manager and the loader
         * it creates. The caller fills context, container, slotId, placementId and listener.
         * fillFrom then overwrites the type, source, bidding, preload and placement fields from
         * server config.
         */
        public Context context;
        public ViewGroup container;
        public String slotId;
        public boolean bidding;
        public String placementId;
        public AType adType;
        /**
         * Replaced by fillFrom with a one-element list each time. doLoad copies placement details
         * into event data only when the list holds exactly one entry.
         */
        protected List<AdPlacementInfo> placementInfos;
        public AInfoAdSourceType sourceType;
        public String sourceId;
        public boolean preload;
        public AdListener listener;

        /**
         * A null config returns before any field changes. The server's sourceType code is compared
         * against six known types; for example, a code equal to REWARD_VIDEO.getType() sets
         * sourceType REWARD_VIDEO and adType REWARD. An unmatched code keeps the previous
         * sourceType and adType, so adType can stay null, which doLoad rejects with 502. bidding
         * and preload are true only when their config values are exactly 1; 0 or 2 both give
         * false.
         */
        public void fillFrom(AdConfigResponse.AdPosConfig adInfo) {
            if (adInfo == null) return;
            int adSourceType = adInfo.sourceType;
            // 未匹配的类型保留原值
            AInfoAdSourceType adSourceTypeEnum = this.sourceType;
            AType adTypeEnum = this.adType;

            if (AInfoAdSourceType.REWARD_VIDEO.getType() == adSourceType) {
                adSourceTypeEnum = AInfoAdSourceType.REWARD_VIDEO;
                adTypeEnum = AType.REWARD;
            } else if (AInfoAdSourceType.FULL_VIDEO.getType() == adSourceType) {
                adSourceTypeEnum = AInfoAdSourceType.FULL_VIDEO;
                adTypeEnum = AType.FULL_VIDEO;
            } else if (AInfoAdSourceType.FEED.getType() == adSourceType) {
                adSourceTypeEnum = AInfoAdSourceType.FEED;
                adTypeEnum = AType.INFO_FLOW;
            } else if (AInfoAdSourceType.INTERACTION.getType() == adSourceType) {
                adSourceTypeEnum = AInfoAdSourceType.INTERACTION;
                adTypeEnum = AType.INTERSTITIAL;
            } else if (AInfoAdSourceType.SPLASH.getType() == adSourceType) {
                adSourceTypeEnum = AInfoAdSourceType.SPLASH;
                adTypeEnum = AType.SPLASH;
            } else if (AInfoAdSourceType.BANNER.getType() == adSourceType) {
                adSourceTypeEnum = AInfoAdSourceType.BANNER;
                adTypeEnum = AType.BANNER;
            }
            this.sourceType = adSourceTypeEnum;
            this.adType = adTypeEnum;
            AdPlacementInfo csjAdInfo = AdPlacementInfo.fromAdInfo(adInfo);
            this.sourceId = adInfo.posName;
            this.bidding = adInfo.loadWhenShow == 1;
            this.preload = adInfo.useSharedPool == 1;
            this.placementInfos = new ArrayList<>();
            this.placementInfos.add(csjAdInfo);
        }
    }

    public static class AdPlacementInfo {
        private GZSourceType sourceType;
        private String placementName;
        private String placementId;

        /**
         * Assumes a non-null config; fillFrom has already checked this. Only an adSource equal to
         * the TO_BID name selects TO_BID. Any other value, including null, falls back to GRO_MORE
         * because equals is called on the constant's name.
         */
        public static AdPlacementInfo fromAdInfo(AdConfigResponse.AdPosConfig adInfo) {
            AdPlacementInfo placementInfo = new AdPlacementInfo();
            if (GZSourceType.TO_BID.getName().equals(adInfo.adSource)) {
                placementInfo.setSourceType(GZSourceType.TO_BID);
            } else {
                placementInfo.setSourceType(GZSourceType.GRO_MORE);
            }
            placementInfo.setPlacementId(adInfo.csjPosId);
            placementInfo.setPlacementName(adInfo.csjPosName);
            return placementInfo;
        }

        public String getPlacementName() {
            return placementName;
        }

        public GZSourceType getSourceType() {
            return sourceType;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setSourceType(GZSourceType sourceType) {
            this.sourceType = sourceType;
        }

        public void setPlacementName(String placementName) {
            this.placementName = placementName;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }
    }
    //endregion

    // 核心字段
    private final LoadParams params;
    /**
     * Null until the first config arrives in doLoad. Each later doLoad destroys the old instance
     * before replacing it.
     */
    private BaseAdManager currentLoader;

    // 状态管理
    private final AtomicBoolean requesting;
    /**
     * One-way flag set by markReleased and never cleared. doLoad checks it before fetching config
     * and again after creating the loader; doShow checks it on entry.
     */
    private final AtomicBoolean released = new AtomicBoolean();

    // 监听器管理
    private final AdListener listener;
    /**
     * The composite listener is built over this list, and addListener inserts at its head. Because
     * it is a CopyOnWriteArrayList, listeners added during a show cannot break an iteration
     * already in progress.
     */
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The caller's listener is registered before anything else. The fill-success and fill-failure
     * overrides reset requesting before forwarding, so after a request ends, for example with a
     * 502 from a bad config, the next doLoad can pass its compareAndSet.
     */
    public AdLoadManager(LoadParams params) {
        addListener(params.listener);
        this.params = params;
        this.requesting = new AtomicBoolean(false);
        listener = new CompositeAdListener(listeners) {
            @Override
            public void onAdFilled() {
                // 加载成功
                requesting.set(false);
                super.onAdFilled();
            }

            @Override
            public void onAdFillFailed(AdResult error) {
                // 加载失败
                requesting.set(false);
                super.onAdFillFailed(error);
            }
        };
    }

    //region 第二层
    private void doLoad() {
        // 二次确认是否需要加载
        if (isReleased()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // A released manager does not load. It still posts a 504 fill failure to the main
            // thread so listeners get an answer.
            ThreadHelper.postAlwaysOnMain(this::reportTimeout);
            return;
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String startMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.slotId;
        // Allows one request at a time by flipping requesting from false to true. If a request is
        // already in flight, this call returns without any callback. The flag is cleared only by
        // the composite listener's fill callbacks, and every failure branch below goes through
        // that listener.
        if (!requesting.compareAndSet(false, true)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String busyMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.slotId;
            return;
        }

        // 统一获取广告配置
        AdConfigCache.getInstance().getPosition(params.slotId, new Callback<AdConfigResponse.AdPosConfig>() {
            // The thread this callback runs on is not fixed here, so every failure report is
            // posted to the main thread.
            @Override
            public void onResult(AdConfigResponse.AdPosConfig adInfo) {
                // fillFrom runs before the null check and ignores null. A missing config therefore
                // leaves params unchanged, and the next check reports 502.
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String configMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.slotId;

                // 获取服务配置信息，再次设置AdInfo
                params.fillFrom(adInfo);

                // 校验配置值
                if (adInfo == null) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    ThreadHelper.postAlwaysOnMain(() -> { // 上报错误信息
                        listener.onAdFillFailed(new AdResult(502, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    });
                    return;
                }

                // TextUtils.isEmpty treats both null and "" as missing, and either one fails the
                // load with 502.
                if (TextUtils.isEmpty(adInfo.csjPosId)) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    ThreadHelper.postAlwaysOnMain(() -> { // 上报错误信息
                        listener.onAdFillFailed(new AdResult(502, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    });
                    return;
                }

                // 根据AdType创建对应的加载器
                if (params.adType == null) {
                    // adType is null here only if the config's type code matched none of the six
                    // mapped types and the caller set no type.
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    ThreadHelper.postAlwaysOnMain(() -> { // 上报错误信息
                        listener.onAdFillFailed(new AdResult(502, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    });
                    return;
                }
                // Each load gets a fresh session id, so getSession creates a new tracker and
                // stamps its start time. reportSessionError later measures load time from this
                // stamp.
                String sessionId = IdGenerator.generateId();
                AdRequestTracker session = getSession(sessionId);
                session.recordStartRequestAdSourceTime();

                // 数据上报
                com.syvetor.gzsyhsdk.adinfo.AdEventData bean = new com.syvetor.gzsyhsdk.adinfo.AdEventData();
                // placementId is never set by fillFrom, so the scene is whatever the caller
                // supplied. sourceId holds the config's posName.
                bean.setAdScene(params.placementId);
                bean.setAdposName(params.sourceId);
                bean.setAdPosId(params.slotId);
                bean.setHolderSessionId(sessionId);
                bean.setAdType(params.adType.getType());
                bean.setAdTypeName(params.adType.getDesc());
                List<AdPlacementInfo> placementInfos = params.placementInfos;
                // After a non-null config, fillFrom always leaves exactly one entry, so placement
                // id, name and network name are normally filled in.
                if (placementInfos != null && placementInfos.size() == 1) {
                    AdPlacementInfo bestPosition = placementInfos.get(0);
                    String sourceName = bestPosition.getSourceType().getName();
                    bean.setAdPlacementId(bestPosition.getPlacementId());
                    bean.setAdPlacementName(bestPosition.getPlacementName());
                    bean.setAdNetworkName(sourceName);
                }
                session.setEventDataBean(bean);

                // 创建加载器
                if (currentLoader != null) {
                    // A reload replaces the loader, and the previous one is destroyed before the
                    // new one is made.
                    currentLoader.destroy();
                }
                // The factory receives this manager, the composite listener, the session id and
                // the shared params. It may return null, which is checked below.
                currentLoader = new AdAdapterFactory().createAdWorker(AdLoadManager.this, listener, sessionId, params);

                // release can run while the config is being fetched. In that case the new loader
                // is not started, and a 504 is reported.
                if (isReleased()) { // 再次校验是否已释放
                    ThreadHelper.postAlwaysOnMain(() -> { // 上报错误信息
                        listener.onAdFillFailed(new AdResult(504, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    });
                    return;
                }

                if (currentLoader == null) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    ThreadHelper.postAlwaysOnMain(() -> { // 上报错误信息
                        listener.onAdFillFailed(new AdResult(502, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    });
                    return;
                }

                // A loader with nothing to load fails with 502 instead of starting.
                if (currentLoader.isEmpty()) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    ThreadHelper.postAlwaysOnMain(() -> { // 上报错误信息
                        listener.onAdFillFailed(new AdResult(502, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    });
                    return;
                }
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String loadMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.slotId;
                // Fill results arrive later through the composite listener, which clears
                // requesting.
                currentLoader.startLoad(); // 开始请求
            }
        });
    }

    /**
     * Used only when doLoad finds the manager already released.
     */
    private void reportTimeout() {
        listener.onAdFillFailed(new AdResult(504, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * Entry point used by preload when the queue reports false.
     */
    private void retryLoad() {
        doLoad();
    }
    //endregion

    //region 第一层
    private void doShow(Activity activity, LoadParams showParams) {
        // Runs on the main thread through showAd. A released manager ignores the show request
        // without any callback.
        if (isReleased()) {
            return;
        }
        // parentLoader is set by loadOrUseParent when AdCache held a ready manager. The show is
        // handed to that manager, which posts its own doShow.
        if (parentLoader != null) { // 使用的是缓存的加载器
            ThreadHelper.postAlwaysOnMain(() -> showFromParent(activity, showParams));
            return;
        }

        // With no loader, or an empty one, the show fails with 500, and nothing is displayed.
        if (currentLoader == null || currentLoader.isEmpty()) {
            if (listener != null) {
                listener.onAdShowFailed(new AdResult(500, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }

        // When a different params object is passed, only its container is copied into this
        // manager's params; its other fields are ignored. A null showParams keeps the current
        // container.
        if (params != showParams && showParams != null) { // 自定义配置
            params.container = showParams.container;
        }
        // 获取当前广告信息
        LoadedAdInfo adConfig = getAdInfo();

        // 竞价预加载
        if (isBidding()) {
            // Applies only to bidding slots (loadWhenShow == 1) whose active source is TO_BID. A
            // listener is added so that closing the ad posts a preload of a new manager for the
            // same slot.
            BaseAdLoader activeLoader = currentLoader.getActiveLoader();
            if (activeLoader != null) {
                AdSourceBase adSource = activeLoader.getAdSource();
                if (adSource != null && adSource.getAdSourceType() == GZSourceType.TO_BID) {
                    addListener(new NoOpAdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            ThreadHelper.postAlwaysOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                    // copyLoader gives the new manager only context, container and
                                    // slotId; its type and bidding flags come from its own config
                                    // fetch.
                                    String preloadMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (adConfig != null ? adConfig.adTitle : "") + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                    // 预加载
                                    copyLoader().preload();
                                }
                            });
                        }
                    });
                }
            }
        }

        // 使用当前Loader展示广告（内部处理展示逻辑）
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String showMessage = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + (adConfig != null ? adConfig.adTitle : "") + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The loader handles the display itself, and show callbacks go to the listeners it was
        // given at creation.
        currentLoader.showAd(activity);
    }

    /**
     * The flag is set before the loader is destroyed, so a doLoad callback already in progress
     * sees the release at its post-creation check.
     */
    private void markReleased() {
        released.set(true);
        if (currentLoader != null) {
            currentLoader.destroy();
        }
    }

    /**
     * Same 504 report as reportTimeout, reached from notifyReady when no parent manager is
     * present.
     */
    private void sendTimeoutError() {
        listener.onAdFillFailed(new AdResult(504, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }
    //endregion

    private AdRequestTracker getSession(String sessionId) {
        // Returns the tracker for an id, creating and storing one on first use. Example: the first
        // call with a new id creates a tracker, and a later call with that id returns the same
        // tracker.
        AdRequestTracker tracker;
        if (sessions.containsKey(sessionId)) {
            tracker = sessions.get(sessionId);
        } else {
            tracker = new AdRequestTracker();
            sessions.put(sessionId, tracker);
        }
        return tracker;
    }

    /**
     * Re-checks parentLoader because it may have been reassigned between posting and running.
     * Without a parent, the show fails with 503.
     */
    private void showFromParent(Activity activity, LoadParams showParams) {
        if (parentLoader != null) {
            parentLoader.showAd(activity, showParams);
        } else {
            if (listener != null) {
                listener.onAdShowFailed(new AdResult(503, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
        }
    }

    /**
     * Posted after a cached manager is taken. Fill success is reported at once because the parent
     * already holds a loaded ad; if the parent has gone, a 504 is posted instead.
     */
    private void notifyReady() {
        if (parentLoader != null) {
            listener.onAdFilled();
        } else {
            ThreadHelper.postAlwaysOnMain(this::sendTimeoutError);
        }
    }

    //region 外部使用
    /**
     * 获取当前广告信息
     */
    public LoadedAdInfo getAdInfo() {
        // Goes through getCurrentLoader, so with a cached parent the report comes from the
        // parent's active loader. Returns null when no loader is active.
        BaseAdLoader activeLoader = getCurrentLoader();
        if (activeLoader != null) {
            return activeLoader.buildReportInfo();
        } else {
            return null;
        }
    }

    /**
     * Returns slotId. Both AdCache and the load paths use this value as the slot key.
     */
    public String getAdPlacementId() {
        return params.slotId;
    }

    /**
     * An unknown id creates a new tracker. The running count becomes the fill count in
     * reportSessionError.
     */
    public void incrementSessionCount(String sessionId) {
        AdRequestTracker session = getSession(sessionId);
        session.setAdLoadedSuccessCount(session.getAdLoadedSuccessCount() + 1);
    }

    //region 公开方法
    /**
     * 添加监听器; the newest is told first, so the SDK's own (the queue's cache entry) run before the caller's
     */
    public void addListener(AdListener listener) {
        // Inserting at index 0 places the newest listener at the head of the list, so the caller's
        // listener, added in the constructor, moves toward the end as others are added.
        listeners.add(0, listener);
    }

    /**
     * 清空所有监听器
     */
    public void clearListeners() {
        // loadOrUseParent calls this on a cached manager before attaching this manager's composite
        // listener, so the parent's later events reach this manager's listeners.
        listeners.clear();
    }

    /**
     * The show path: loading is reset to false, whereas preload sets it to true. A cached manager
     * for this slot is taken from AdCache and reused; otherwise this manager is queued.
     */
    public void loadOrUseParent() {
        loading = false;
        final String placementId = getAdPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String startMessage = placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        parentLoader = AdCache.getInstance().take(placementId);
        // The parent's own listeners are replaced by this manager's composite listener, and
        // readiness is reported on the main thread.
        if (parentLoader != null) { // 使用缓存的广告
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String cacheMessage = placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + parentLoader;
            parentLoader.clearListeners();
            parentLoader.addListener(listener);
            ThreadHelper.postAlwaysOnMain(this::notifyReady);
        } else {
            // A false result means the queue did not take the request, so doLoad runs directly on
            // the main thread. A true result only logs a message here.
            AdRequestQueue.getInstance().loadAd(this, new Callback<Boolean>() {

                @Override
                public void onResult(Boolean res) {
                    if (res) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String queuedMessage = placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String loadMessage = placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        ThreadHelper.postAlwaysOnMain(() -> {
                            doLoad();
                        });
                    }
                }
            });
        }
    }

    /**
     * Reports the load-event summary for a session once, guarded by the tracker's upload flag;
     * later calls for the same id do nothing.
     */
    public void reportSessionError(String sessionId, AdResult errorInfo) {
        AdRequestTracker session = getSession(sessionId);
        boolean uploaded = session.getHasUploadAdUnitRequestEvent();
        int adLoadedSuccessCount = session.getAdLoadedSuccessCount();
        long startRequestAdSourceElapsedRealtime = session.getStartRequestAdSourceElapsedRealtime();
        com.syvetor.gzsyhsdk.adinfo.AdEventData eventDataBean = session.getEventDataBean();
        if (!uploaded) { // 一次加载过程只上报一次加载事件

            // With an active loader, the load is reported as code 200 with the success count, and
            // the load time is taken from the loader's fill-complete time.
            BaseAdLoader activeLoader = getCurrentLoader();
            if (activeLoader != null) {
                com.syvetor.gzsyhsdk.adinfo.AdEventData activeAdInfo = activeLoader.getAdInfo();
                eventDataBean.setFillCount(adLoadedSuccessCount);
                eventDataBean.setAdUnitTake(activeAdInfo.getFillCompleteTime() - startRequestAdSourceElapsedRealtime);
                eventDataBean.setAdUnitResultCode(200);
                eventDataBean.setAdUnitResultInfo("");
                eventDataBean.setAdNetworkName(activeAdInfo.getAdMediation());

                // 广告位信息
                eventDataBean.adPositionId = activeAdInfo.adPositionId;
                eventDataBean.pageName = activeAdInfo.pageName;
                eventDataBean.totalImpLabel = activeAdInfo.totalImpLabel;
                eventDataBean.reportText = activeAdInfo.reportText;
                eventDataBean.sourceLabel = activeAdInfo.sourceLabel;
            } else {
                eventDataBean.setFillCount(0);
                // Without a loader, the error's code and message are reported, and the time runs
                // to now, clamped at zero. Example: a start of 1000 and a current value of 1500
                // give 500, while a current value below the start gives 0.
                long uptime = SystemClock.uptimeMillis();
                long take = uptime - startRequestAdSourceElapsedRealtime;
                eventDataBean.setAdUnitTake(Math.max(0L, take));
                eventDataBean.setAdUnitResultCode(errorInfo.getCode());
                eventDataBean.setAdUnitResultInfo(errorInfo.getMessage());
            }

            // 事件上报（广告位信息）
            EventReporter.reportMinimal(eventDataBean);
            session.setHasUploadAdUnitRequestEvent(true);
        }
    }

    /**
     * 销毁加载器的资源
     */
    public void release() {
        // 切换主线程执行
        ThreadHelper.postOnMain(() -> markReleased(), false);
    }
    //endregion

    //region 获取状态
    public boolean isPreloadEnabled() {
        // False until a config with useSharedPool == 1 has been applied by fillFrom.
        return params.preload;
    }

    public boolean isReleased() {
        return released.get();
    }

    /**
     * Reflects the config's loadWhenShow value; it is false before any config has been applied.
     */
    public boolean isBidding() {
        return params.bidding;
    }

    /**
     * The copy has fresh state, no parent, no sessions and no caller listener. Only context,
     * container and slotId carry over; everything else comes from its own config fetch.
     */
    public AdLoadManager copyLoader() {
        // 复制基础参数
        LoadParams newParams = new LoadParams();
        newParams.context = params.context;
        newParams.container = params.container;
        newParams.slotId = params.slotId;

        return new AdLoadManager(newParams);
    }

    /**
     * Follows the chain of cached parents to the manager that actually loaded. Otherwise returns
     * the active loader inside currentLoader, or null.
     */
    public BaseAdLoader getCurrentLoader() {
        if (parentLoader != null) {
            return parentLoader.getCurrentLoader();
        }
        return currentLoader != null ? currentLoader.getActiveLoader() : null;
    }

    /**
     * Holds one tracker per load session, keyed by the id generated in doLoad.
     */
    private final Map<String, AdRequestTracker> sessions = new ConcurrentHashMap<>(); // 按会话ID记录请求数据
    /**
     * Set or cleared on each loadOrUseParent call by taking from AdCache. While it is set, show
     * and loader queries are delegated to it.
     */
    private AdLoadManager parentLoader; // 缓存中取出的加载器
    /**
     * A plain boolean that is written and read without synchronisation.
     */
    private boolean loading = false;

    /**
     * 执行预加载
     */
    public void preload() {
        // If AdCache already holds a valid ad for this slot, the method returns without loading
        // and without any callback. Otherwise this manager is handed to the queue, and a false
        // result falls back to retryLoad on the main thread.
        loading = true;
        final String placementId = getAdPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String startMessage = placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (AdCache.getInstance().isValid(placementId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String cachedMessage = placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        AdRequestQueue.getInstance().loadAd(this, new Callback<Boolean>() {

            @Override
            public void onResult(Boolean res) {
                if (res) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String queuedMessage = placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String loadMessage = placementId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    ThreadHelper.postAlwaysOnMain(() -> {
                        retryLoad();
                    });
                }
            }
        });
    }

    /**
     * 展示广告（使用 LoadParams 中的 container）
     */
    public void show(Activity activity) {
        // Passes this manager's own params, so doShow skips its container copy.
        showAd(activity, params);
    }
    //endregion

    public boolean isLoading() {
        // True after preload and false after loadOrUseParent. It reports which path ran last, not
        // whether a request is in flight.
        return loading;
    }

    /**
     * Returns the shared instance itself, so changes made through it affect this manager.
     */
    public LoadParams getParams() {
        return params;
    }

    /**
     * The display work always runs in doShow on the main thread. The params passed in are used
     * only for their container.
     */
    public void showAd(Activity activity, LoadParams params) {
        // 切换主线程执行
        ThreadHelper.postOnMain(() -> doShow(activity, params), false);
    }
    //endregion
}
