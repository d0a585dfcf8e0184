/*
 * Runs the load, show and report cycle for a single ad source behind the shared AdListener
 * callbacks. The constructor fills an AdEventData from the LoadParams, then applySourceConfig and
 * setAdSource add the unit id and the source object. startLoad arms a timeout on a main-looper
 * Handler, initializes the source through SourceRegistry and then calls the subclass's loadAd.
 * Each callback updates this loader's flags, records into adInfo, queues reports through
 * dispatcher.runAfterLoad and passes the event on to the loader group when one is set. Whichever
 * comes first, the fill result or the timeout, decides the outcome, because timedOut makes later
 * fill callbacks return early.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.ad.base.BaseAdManager;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.ad.request.EventReporter;
import com.syvetor.gzsyhsdk.ad.request.config.AdPositionLoader;
import com.syvetor.gzsyhsdk.gromore.SourceRegistry;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.gzsyhsdk.util.IdGenerator;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 能够完整加载单个广告源广告的单元
 */
public abstract class BaseAdLoader implements AdListener {
    /**
     * Taken from the load parameters and handed to nothing else in this class; subclasses use it
     * to build their ads.
     */
    protected final Context context;
    /**
     * The one event record for this loader, passed to every EventReporter call and to
     * dispatcher.onEvent.
     */
    protected final com.syvetor.gzsyhsdk.adinfo.AdEventData adInfo;
    /**
     * Request-level settings (ad type, placement, slot, source id, source type) that this class
     * reads but never changes.
     */
    protected final AdLoadManager.LoadParams holderParams;
    /**
     * 单个广告源广告
     */
    protected String adUnitId;
    /**
     * 广告位名称
     */
    protected String placementName;
    /**
     * 广告渲染对象
     */
    protected AdSourceBase adSource;
    /**
     * Set true only by onAdFilled and reset by a fill failure or a timeout; showAd checks it
     * before showing.
     */
    protected boolean loaded;
    /**
     * Makes sure only the first click sends a click report.
     */
    protected boolean clickReported;
    /**
     * Set once by onLoadTimeout and never reset, so after a timeout onAdFilled and onAdFillFailed
     * do nothing.
     */
    private boolean timedOut;
    /**
     * True once the load has ended by fill, fill failure or timeout, whichever happened.
     */
    protected boolean finished;
    /**
     * Generated once per loader and used as the report code; setSessionId does not change it.
     */
    protected String sessionId;
    /**
     * Only changed through markReported and only read through isReported.
     */
    protected boolean reported;
    /**
     * 是否本次加载的广告是否展示过
     */
    protected boolean shown;
    /**
     * A flag for outside code, read and written only through its accessors.
     */
    protected boolean resultHandled;
    protected AdLoadManager holder;
    /**
     * Receives the forwarded callbacks; null-checked in every callback but not in showAd.
     */
    private BaseAdManager loaderGroup;
    /**
     * Stored link to another loader; this class only keeps it and does not follow the chain
     * itself.
     */
    private BaseAdLoader nextLoader;
    /**
     * Bound to the main looper, so the timeout runs on the main thread whatever thread built the
     * loader.
     */
    private final Handler handler;
    /**
     * Timeout in milliseconds (180000 ms is three minutes); it is read when startLoad posts the
     * timer, so a subclass must change it before that call.
     */
    protected int timeoutMillis = 180000;
    /**
     * Set from SystemClock.elapsedRealtime when the fill succeeds and stays 0 until then;
     * buildReportInfo copies it.
     */
    private long loadedTime;
    protected AdLoaderInfo reportInfo;
    /**
     * Each loader has its own AdPositionLoader, and every report below goes through its
     * runAfterLoad.
     */
    protected AdPositionLoader dispatcher;

    public BaseAdLoader(AdLoadManager.LoadParams aHolderParams) {
        holderParams = aHolderParams;
        dispatcher = new AdPositionLoader();
        context = aHolderParams.context;
        sessionId = IdGenerator.generateId();
        reportInfo = new AdLoaderInfo();
        reportInfo.adCode = sessionId;
        handler = new Handler(Looper.getMainLooper());
        adInfo = new com.syvetor.gzsyhsdk.adinfo.AdEventData();
        adInfo.setAdType(aHolderParams.adType.getType());
        adInfo.setAdTypeName(aHolderParams.adType.getDesc());
        adInfo.setAdScene(aHolderParams.placementId);
        adInfo.setAdPosId(aHolderParams.slotId);// 请求的时候的广告位
        adInfo.setAdposName(aHolderParams.sourceId);// 广告源id
        // Fill timing starts when the loader is built, not when startLoad runs, so any wait before
        // startLoad counts toward the fill duration.
        adInfo.markFillStart();
    }

    /**
     * Copies the placement id and name into this loader and into adInfo; call it before loading so
     * that reports carry the unit id.
     */
    public void applySourceConfig(AdLoadManager.AdPlacementInfo sourceConfig) {
        adUnitId = sourceConfig.getPlacementId();
        placementName = sourceConfig.getPlacementName();
        adInfo.setAdPlacementId(adUnitId);
        adInfo.setAdPlacementName(placementName);
    }

    @Override
    public void onAdLoaded() {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});


        // Queues the loaded report and then forwards; the loaded flag itself is set only in
        // onAdFilled.
        postLoadedReport();
        if (loaderGroup != null) {
            loaderGroup.onAdLoaded();
        }
    }

    public void setLoaderGroup(BaseAdManager abstractAdLoaderGroup) {
        loaderGroup = abstractAdLoaderGroup;
    }

    /**
     * Refreshes the same reportInfo object from the current state on every call, so the ecpm and
     * ids reflect the subclass values at that moment and the timestamp is 0 if the ad never
     * filled.
     */
    public AdLoaderInfo buildReportInfo() {
        reportInfo.adId = getCodeSlotId();
        reportInfo.adTitle = getPlatformAppId();
        reportInfo.adName = holderParams.sourceId;
        reportInfo.description = holderParams.slotId;
        reportInfo.timestamp = loadedTime;
        reportInfo.ecpm = getEcpm();
        reportInfo.config = adSource;
        reportInfo.sourceType = holderParams.sourceType;
        return reportInfo;
    }

    @Override
    public void onAdFilled() {
        // A fill that arrives after the timeout is ignored, so the group, which was already told
        // of a failure, never also hears of a success.
        if (timedOut) {
            return;
        }
        // Cancels the pending timeout; because the argument is null this also clears anything else
        // queued on this handler.
        handler.removeCallbacksAndMessages(null);

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        adInfo.setAdSource(adSource.getAdSourceType().getName());
        // Success is recorded as result code 200 with empty request info, so a fill and a failure
        // share one fill-result report and differ only in these fields.
        adInfo.setAdSourceRequestResultCode(200);
        adInfo.setAdSourceRequestInfo("");
        adInfo.markFillComplete();
        // The fill event goes to the dispatcher right away, while the fill report below is queued
        // through runAfterLoad.
        dispatcher.onEvent(adInfo);
        postFilledReport();
        // The flags and load time are set before postLoaderFilled so that the group already sees
        // this loader as loaded.
        finished = true;
        loaded = true;
        loadedTime = SystemClock.elapsedRealtime();
        if (loaderGroup != null) {
            loaderGroup.postLoaderFilled(this);
        }
    }

    private BaseAdLoader preLoader;

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onAdCompleted() {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        if (loaderGroup != null) {
            loaderGroup.onAdCompleted();
        }
        // Only reward and full-screen video ads get a video-state report for completion.
        if (isRewardOrFullVideo()) {
            postVideoState(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onAdClicked() {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // Repeated clicks still reach the group and the play report below; only the click report
        // is sent once.
        if (!clickReported) {
            postClickReport();
            clickReported = true;
        }
        if (loaderGroup != null) {
            loaderGroup.onAdClicked();
        }
        // Each click queues reportShowEvent.
        postPlayReport();
    }

    public boolean isResultHandled() {
        return resultHandled;
    }

    public void setResultHandled(boolean handled) {
        resultHandled = handled;
    }

    @Override
    public void onAdShown() {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // Only the first onAdShown does any work; shown is set at the end of this method, so
        // repeat calls return here.
        if (shown) {
            return;
        }

        int type = holderParams.adType.getType();
        // The show is recorded before the counts are read, so today's and the total counts include
        // this impression.
        ShowCountManager.getInstance().recordLoaderShow(this);

        int todayImps = ShowCountManager.getInstance().getTypeShowCount(type);
        adInfo.setTodayImpTimes(todayImps);
        int totalImps = ShowCountManager.getInstance().getTypeTotal(type);
        adInfo.setTotalImpTimes(totalImps);

        // Marks the reward point and builds adInfo's report data before the event goes to the
        // dispatcher and the impression report is queued.
        adInfo.markRewardReached();
        adInfo.buildReportInfo();
        dispatcher.onEvent(adInfo);
        postImpressionReport();
        if (loaderGroup != null) {
            loaderGroup.onAdShown();
        }
        // As for completion, a video-state report is sent only for reward and full-screen video
        // ads.
        if (isRewardOrFullVideo()) {
            postVideoState(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        // The reward-event report is queued for every ad type, not only for reward ads.
        postRewardReport();
        shown = true;
    }

    /**
     * 本加载器在竞价中输给了 winEcpmAdLoader
     */
    public void notifyBidLoss(BaseAdLoader winEcpmAdLoader) {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getAdSource().getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getEcpm() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + winEcpmAdLoader.getAdSource().getAdSourceType() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + winEcpmAdLoader.getPlatformAppId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + winEcpmAdLoader.getEcpm();
    }

    public BaseAdLoader getPreLoader() {
        return preLoader;
    }

    /**
     * 本加载器在竞价中胜出，lossAdLoader 为落败的一方，可能为空
     */
    public void notifyBidWin(BaseAdLoader lossAdLoader) {
        if (lossAdLoader != null) {

            String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getAdSource().getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getEcpm() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lossAdLoader.getAdSource().getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lossAdLoader.getPlatformAppId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + lossAdLoader.getEcpm();
        } else {

            String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getAdSource().getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getEcpm() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    public AdSourceBase getAdSource() {
        return adSource;
    }

    public void setPreLoader(BaseAdLoader preAdLoader) {
        preLoader = preAdLoader;
    }

    @Override
    public void onAdFillFailed(AdResult errorInfo) {
        // As in onAdFilled, a failure after the timeout is dropped because the timeout already
        // reported failure to the group.
        if (timedOut) {
            return;
        }
        // Cancels the pending timeout so it cannot report a second failure.
        handler.removeCallbacksAndMessages(null);

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        errorInfo.toString();

        adInfo.setAdSource(adSource.getAdSourceType().getName());
        // The code and message from the source's error go into the fill-result fields that the
        // success path sets to 200 and empty.
        adInfo.setAdSourceRequestResultCode(errorInfo.getCode());
        adInfo.setAdSourceRequestInfo(errorInfo.getMessage());
        adInfo.markFillComplete();
        postFillFailedReport();
        finished = true;
        // The loaded flag is cleared so that a later showAd goes to the not-loaded branch.
        loaded = false;

        if (loaderGroup != null) {
            //第三方广告加载失败
            loaderGroup.postLoaderFailed(this);
        }
    }

    /**
     * Used by both the failure path and the timeout; the report carries whatever result code
     * adInfo holds then (for example 501 after a timeout).
     */
    protected void postFillFailedReport() {
        dispatcher.runAfterLoad(this::sendFillFailedReport);
    }

    /**
     * Sends the same fill-result report as sendFilledReport; adInfo's fields tell success from
     * failure.
     */
    private void sendFillFailedReport() {
        EventReporter.reportFillResult(adInfo);
    }

    protected void postLoadedReport() {
        dispatcher.runAfterLoad(this::sendLoadedReport);
    }

    private void sendLoadedReport() {
        EventReporter.reportLoaded(adInfo);
    }

    private void sendImpressionReport() {
        EventReporter.reportImpression(adInfo);
    }

    private void sendClickReport() {
        EventReporter.reportClick(adInfo);
    }

    private void sendCloseReport() {
        EventReporter.reportClose(adInfo);
    }

    private void postPlayReport() {
        dispatcher.runAfterLoad(this::reportShowEvent);
    }

    private void postCloseReport() {
        dispatcher.runAfterLoad(this::sendCloseReport);
    }

    private void sendErrorReport() {
        EventReporter.reportError(adInfo);
    }

    protected void postImpressionReport() {
        dispatcher.runAfterLoad(this::sendImpressionReport);
    }

    private void postClickReport() {
        dispatcher.runAfterLoad(this::sendClickReport);
    }

    private void postRewardReport() {
        dispatcher.runAfterLoad(this::reportRewardEvent);
    }

    /**
     * The lambda captures videoState, so each queued report keeps the state it was called with.
     */
    private void postVideoState(String videoState) {
        dispatcher.runAfterLoad(() -> this.reportVideoState(videoState));
    }

    private void postPlayComplete() {
        dispatcher.runAfterLoad(this::reportPlayComplete);
    }

    protected void postFilledReport() {
        dispatcher.runAfterLoad(this::sendFilledReport);
    }

    private void sendFilledReport() {
        EventReporter.reportFillResult(adInfo);
    }

    public abstract AType getAdType();

    protected abstract void showInternal(Activity activity);

    /**
     * Calls getAdType twice; true only for REWARD and FULL_VIDEO.
     */
    protected boolean isRewardOrFullVideo() {
        return getAdType() == AType.REWARD || getAdType() == AType.FULL_VIDEO;
    }

    protected abstract void loadAd();

    public abstract void destroy();


    /**
     * Adds one more integer field (6) to the common report fields and sends it through the stat
     * provider; if JSON building fails the event is silently dropped.
     */
    private void reportPlayComplete() {
        try {
            JSONObject reportJson = buildReportJson();
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 6);
            ComponentManager.Companion.getInstance().getStatProvider().trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportJson);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Adds an integer field (3) and the given video state to the common fields; the event is
     * silently dropped if JSON building fails.
     */
    private void reportVideoState(String videoState) {
        try {
            JSONObject reportJson = buildReportJson();
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 3);
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), videoState);
            ComponentManager.Companion.getInstance().getStatProvider().trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportJson);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Sent on each click through postPlayReport and adds the integer field 1 to the common fields.
     */
    private void reportShowEvent() {
        try {
            JSONObject reportJson = buildReportJson();
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
            ComponentManager.Companion.getInstance().getStatProvider().trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportJson);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Sent once per impression through postRewardReport and adds the integer field 0 to the common
     * fields.
     */
    private void reportRewardEvent() {
        try {
            JSONObject reportJson = buildReportJson();
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
            ComponentManager.Companion.getInstance().getStatProvider().trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), reportJson);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Collects the shared fields for every stat event: slot id, request id, platform app id, code
     * slot id, source type name, ad and source type codes, source id, ecpm, session id and
     * extraInfo. It needs adSource to be set.
     */
    private JSONObject buildReportJson() {
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), holderParams.slotId);
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.adRequestId);
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getPlatformAppId());
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getCodeSlotId());
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adSource.getAdSourceType().name());
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), holderParams.adType.getType());
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), holderParams.sourceType.getType());
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), holderParams.sourceId);
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getEcpm());
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getSessionId());
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2);
            reportJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.extraInfo);
            return reportJson;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    protected String getUserAgent() {
        // Fills a format string with the SDK version and the system user agent of the application.
        return String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppConfig.SDK_VERSION, NetCrypto.getSystemUserAgent(AppHelper.getApplication()));
    }

    public void setNextLoader(BaseAdLoader nextAdLoader) {
        nextLoader = nextAdLoader;
    }

    /**
     * Records the error code and message as the impression result, queues the error report and
     * forwards the error to the group.
     */
    @Override
    public void onAdShowFailed(AdResult errorInfo) {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        errorInfo.toString();

        adInfo.setAdSourceImpressionResultCode(errorInfo.getCode());
        adInfo.setAdSourceImpressionInfo(errorInfo.getMessage());
        reportError();
        if (loaderGroup != null) {
            loaderGroup.onAdShowFailed(errorInfo);
        }
    }

    /**
     * Needs adSource to be set, since its type is read before the loaded check.
     */
    public void showAd(Activity activity) {
        GZSourceType type = adSource.getAdSourceType();
        if (loaded) {

            String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type.name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            // Showing is left to the subclass; the show callbacks are expected to come back
            // through this listener.
            showInternal(activity);
        } else {
            // This branch calls loaderGroup without a null check, so a group must be set before an
            // unloaded loader is shown. The group gets code 503.
            loaderGroup.onAdShowFailed(new AdResult(503, StringDecryptor.decrypt(new byte[]{}, new byte[]{})));

            String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type.name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

    }

    public BaseAdLoader getNextLoader() {
        return nextLoader;
    }

    /**
     * Call only after setAdSource, because adSource is used at once and again in the callbacks.
     */
    public void startLoad() {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The timer is armed before source initialization, so init time counts toward the
        // 180-second limit too.
        handler.postDelayed(this::onLoadTimeout, timeoutMillis);
        adInfo.markLoadStart();
        // Initializes the SDK for this source type first; an init error becomes a fill failure
        // with code 500, and only success goes on to the subclass's loadAd.
        SourceRegistry.getInstance().init(adSource.getAdSourceType(), new AdSourceBase.LoadCallback() {
            @Override
            public void onError(String failMessage) {
                // Goes through the same timeout check and group notification as a failure reported
                // by the SDK itself.
                BaseAdLoader.this.onAdFillFailed(new AdResult(500, failMessage));
            }

            @Override
            public void success() {
                String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + BaseAdLoader.this.adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + BaseAdLoader.this.adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                BaseAdLoader.this.loadAd();
            }
        });
    }

    // 加载超时：标记超时、上报 501，并按失败通知分组
    private void onLoadTimeout() {
        // Marks the loader as timed out so later fill callbacks are ignored; the loader cannot be
        // reused after this because the flag is never cleared.
        timedOut = true;
        loaded = false;

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Code 501 marks a timeout; unlike the SDK paths, the ad source name is not written here.
        adInfo.setAdSourceRequestResultCode(501);
        String errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        adInfo.setAdSourceRequestInfo(errorMsg);
        adInfo.markFillComplete();
        postFillFailedReport();
        // Reported to the group the same way as a real fill failure.
        finished = true;

        if (loaderGroup != null) {
            loaderGroup.postLoaderFailed(this);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Also records the source name in adInfo; the source must not be null because its type is read
     * at once.
     */
    public void setAdSource(AdSourceBase source) {
        adSource = source;
        adInfo.setAdSourceName(source.getAdSourceType().getName());
    }

    public com.syvetor.gzsyhsdk.adinfo.AdEventData getAdInfo() {
        return adInfo;
    }

    @Override
    public void onAdStarted() {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (loaderGroup != null) {
            loaderGroup.onAdStarted();
        }
        // Like completion, the start state is reported only for reward and full-screen video ads.
        if (isRewardOrFullVideo()) {
            postVideoState(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Returns reportInfo.networkPlacementId, which this class never assigns.
     */
    public String getSlotId() {
        return reportInfo.networkPlacementId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Writes the holder's session id into adInfo only; this loader's own sessionId stays as
     * generated.
     */
    public void setSessionId(String aHolderSessionId) {
        adInfo.setHolderSessionId(aHolderSessionId);
    }

    public void setHolder(AdLoadManager aHolder) {
        holder = aHolder;
    }

    public boolean isReported() {
        return reported;
    }

    /**
     * Queues the close report, forwards the close, then queues the play-complete report, in that
     * order.
     */
    @Override
    public void onAdClosed() {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        postCloseReport();
        if (loaderGroup != null) {
            loaderGroup.onAdClosed();
        }
        postPlayComplete();
    }

    public void markReported() {
        reported = true;
    }

    /**
     * Queued through the dispatcher like every other report; used when a show fails.
     */
    protected void reportError() {
        dispatcher.runAfterLoad(this::sendErrorReport);
    }

    /**
     * Unlike start, completion and show, the skip state is reported for every ad type without a
     * reward or full-screen check.
     */
    @Override
    public void onSkippedVideo() {

        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String message = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adSource.getAdSourceType().name() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + adUnitId + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (loaderGroup != null) {
            loaderGroup.onSkippedVideo();
        }
        postVideoState(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * The three abstract getters below provide the ids and ecpm used in buildReportInfo,
     * buildReportJson and the bid notices.
     */
    public abstract String getCodeSlotId();


    public abstract String getPlatformAppId();

    public abstract double getEcpm();

}
