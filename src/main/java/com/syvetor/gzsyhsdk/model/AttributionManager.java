/*
 * Keeps one install's attribution state: the channel, whether it counts as natural traffic,
 * whether attribution succeeded, and an optional second nature verdict. This state lives in
 * memory, in an MMKV store and on the current session. getAttribution either answers from cache or
 * runs a local activation that hands a shared bean to every queued listener. fetchAttribution and
 * onDeviceIdReady drive a server report instead, which is gated by two readiness phases and a
 * once-per-calendar-day rule. A server response is enriched with the main config, optionally
 * checked by the init params' prejudgeLoader, saved, and then passed to the single pending
 * ResultCallback; failures retry with a growing delay until a cap, then mark the manager blocked.
 */
package com.syvetor.gzsyhsdk.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.componentprovider.main.listener.ConfigCallback;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.util.DeviceInfo;
import com.syvetor.gzsyhsdk.logout.LogoutManager;
import com.syvetor.gzsyhsdk.analytics.EventReporter;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionManager {
    /**
     * Retry cap used by onRequestError. Failures one to ten each schedule a retry, so a report
     * gets eleven attempts in all, with 150+300+…+1500 = 8250 ms of waiting, before the eleventh
     * failure gives up.
     */
    private static final int MAX_RETRY_COUNT = 10;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AttributionManager instance;
    /**
     * Holds only the pending retry, on the main looper; it is cleared before every new post and
     * before every send, so at most one retry is ever queued.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the deferred request posted by scheduleDailyCheck during the first minutes after
     * midnight, also on the main looper.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());
    // 状态标记
    private boolean requesting;
    /**
     * Set by markRequested after a successful report. It counts only while lastRequestTime falls
     * on the current day; tryRequest clears it once the day changes, and a fresh request is then
     * allowed.
     */
    private boolean hasRequested;
    /**
     * Set by trigger codes 3 or 4. tryRequest sends nothing until this flag and phaseTwoDone are
     * both true, and neither flag is ever reset.
     */
    private boolean phaseOneDone = false;
    /**
     * Set by trigger codes 1 or 2; it is the first gate tryRequest checks after the day rule.
     */
    private boolean phaseTwoDone = false;
    /**
     * Stops requestAttribution from starting a second run while one is open;
     * applyAttributionResult clears it.
     */
    private boolean syncing;
    /**
     * Guard for triggerActivation; handleActivateFallback also clears it once listeners have been
     * notified.
     */
    private boolean activating;
    /**
     * Recomputed in saveAttribution from the Android ID privacy state, but only on a successful
     * attribution that is either the first success or one that follows an earlier check.
     */
    private boolean natureChecked = false;
    /**
     * Set once the retry cap is exhausted and cleared by markRequested; isAttributionBlocked
     * exposes it.
     */
    private boolean blocked;

    /**
     * Last parsed server response. It is replaced on every response and is what fetchAttribution
     * returns once hasRequested is true.
     */
    private ConfigModel attributionBean;
    /**
     * Incremented for each failed report and reset to zero only when the cap is reached.
     */
    private int retryCount = 0;
    /**
     * One MMKV instance for every key used here: the cached channel, the flags, the activation
     * marker and the last response JSON.
     */
    private MMKV kvStore = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    private long lastRequestTime;

    /**
     * Listeners from getAttribution that are waiting for local activation. Copy-on-write lets
     * notifyCallbacks iterate even if a listener registers another listener during delivery.
     */
    private List<PrejudgeCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Single listener for the server report. A later fetchAttribution call overwrites an earlier
     * one without invoking it.
     */
    private ResultCallback pendingCallback;

    /**
     * Loads the cached fields first, so the first caller of getInstance already sees the stored
     * channel and flags.
     */
    private AttributionManager() {
        loadFromCache();
    }

    /**
     * Double-checked locking: the synchronized block runs only while no instance exists yet.
     */
    public static AttributionManager getInstance() {
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    //有缓存渠道且不强制请求时直接回调，否则请求服务器。
    public void getAttribution(PrejudgeCallback callback, boolean forceRequest) {
        // A cached non-empty channel answers at once with code 200 unless forceRequest is set.
        // With no network, the answer is code -1 with no other fields. In both cases the callback
        // runs synchronously on the caller's thread; otherwise it is queued and activation begins.
        if (!forceRequest && !TextUtils.isEmpty(channel)) {
            PrejudgeNatureBean bean = new PrejudgeNatureBean();
            bean.code = 200;
            bean.channel = channel;
            bean.natureChannel = natureChannel;
            bean.attributionSuccess = attributionSuccess;
            callback.onPrejudged(bean);
        } else if (!DeviceInfo.isNetworkAvailable(AppHelper.getApplication())) {
            PrejudgeNatureBean bean = new PrejudgeNatureBean();
            bean.code = -1;
            callback.onPrejudged(bean);
        } else {
            addCallback(callback);
            triggerActivation();
        }
    }

    /**
     * Makes the storage read happen once per instance; later calls to loadFromCache only push the
     * channel into the init params again.
     */
    private boolean cacheLoaded = false;

    public void loadFromCache() {
        if (!cacheLoaded) {
            String cachedChannel = kvStore.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            // Defaults to true, so an install with nothing cached counts as natural traffic.
            boolean cachedNature = kvStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
            channel = cachedChannel;
            natureChannel = cachedNature;
            attributionSuccess = kvStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
            // logicNature is read only when its key exists, so it stays null otherwise and
            // isNatureChannel then falls back to natureChannel.
            if (kvStore.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                logicNature = kvStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
            }
            cacheLoaded = true;
        }

        if (!TextUtils.isEmpty(channel)) {
            if (SdkFacade.getInitParams() != null) {
                SdkFacade.getInitParams().channel = channel;
            }
        }
    }

    /**
     * Builds an empty code-200 bean and routes it, so every queued listener receives the same bean
     * once routing completes.
     */
    private void triggerActivation() {
        if (!activating) {
            activating = true;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            PrejudgeNatureBean bean = new PrejudgeNatureBean();
            bean.code = 200;
            routeActivation(bean);
            activating = false;
        }
    }

    private void routeActivation(PrejudgeNatureBean oldBean) {
        // With a prejudgeLoader, its boolean verdict is stored on the bean and applied on the main
        // thread. Without one, the fallback runs immediately with a null verdict, which
        // saveAttribution leaves unsaved.
        if (SdkFacade.getInitParams().prejudgeLoader != null) {
            SdkFacade.getInitParams().prejudgeLoader.prejudge(oldBean, isNature -> {
                callbackWithNature(oldBean, isNature);
            });
        } else {
            handleActivateFallback(oldBean, null);
        }
    }

    private void callbackWithNature(PrejudgeNatureBean oldBean, boolean isNature) {
        // Records the verdict on the bean before the post, so listeners can read natureResult as
        // well.
        oldBean.natureResult = isNature;
        ThreadHelper.postAlwaysOnMain(() -> {
            deliverFallbackResult(oldBean, isNature);
        });
    }

    private void deliverFallbackResult(PrejudgeNatureBean oldBean, boolean isNature) {
        handleActivateFallback(oldBean, isNature);
    }

    private void handleActivateFallback(PrejudgeNatureBean oldBean, Boolean isNature) {
        // Passes !natureChannel as isSaveSp, so only a result that is not natural is written to
        // storage; a natural result updates memory and the session only.
        saveAttribution(oldBean.channel, oldBean.natureChannel, oldBean.attributionSuccess, !oldBean.natureChannel, isNature);
        notifyCallbacks(oldBean);
        activating = false;
    }

    private void notifyCallbacks(PrejudgeNatureBean data) {
        // Before any listener runs, a code-200 bean that is not enabled updates the Android ID
        // state in PrivacyManager, provided a prejudge is required.
        if (PrivacyManager.getInstance().isPrejudgeRequired() && data.code == 200 && !data.isEnabled()) {
            PrivacyManager.getInstance().updateAndroidIdState(false, true);
        }
        if (pendingCallbacks != null) {
            // Every listener receives the same bean; clearing afterwards makes each registration
            // fire exactly once.
            for (PrejudgeCallback callback : pendingCallbacks) {
                callback.onPrejudged(data);
            }
            pendingCallbacks.clear();
        }
    }

    private void addCallback(PrejudgeCallback callback) {
        // A null callback is dropped rather than queued.
        if (callback != null) {
            if (pendingCallbacks == null) {
                pendingCallbacks = new ArrayList<>();
            }
            pendingCallbacks.add(callback);
        }
    }

    private void saveActivation() {
        // Writes the activation marker that hasSavedActivation reads.
        kvStore.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
    }

    /**
     * Runs the same verdict routing as routeActivation but on a ConfigModel. Its result path also
     * informs LogoutManager and stores the activation marker before saving.
     */
    private void requestAttribution() {
        if (!syncing) {
            syncing = true;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            ConfigModel bean = new ConfigModel();
            if (SdkFacade.getInitParams().prejudgeLoader != null) {
                SdkFacade.getInitParams().prejudgeLoader.prejudge(bean, isNature -> {
                    dispatchLogicNature(bean, isNature);
                });
            } else {
                applyAttributionResult(bean, null);
            }
        }
    }

    private void dispatchLogicNature(ConfigModel bean, boolean isNature) {
        bean.natureResult = isNature;
        ThreadHelper.postAlwaysOnMain(() -> {
            applyAttribution(bean, isNature);
        });
    }

    private void applyAttribution(ConfigModel bean, boolean isNature) {
        applyAttributionResult(bean, isNature);
    }

    /**
     * Order matters here: LogoutManager sees the bean first, then the activation marker and the
     * attribution are stored, then listeners are notified, and syncing is cleared last.
     */
    private void applyAttributionResult(ConfigModel bean, Boolean isNature) {
        //激活
        LogoutManager.getInstance().onActivateResult(bean);
        saveActivation();
        //保存归因
        saveAttribution(bean.channel, bean.natureChannel, bean.attributionSuccess, !bean.natureChannel, isNature);
        notifyCallbacks(bean);
        syncing = false;
    }

    /**
     * Memory fields are always updated, the session channel only when it is non-empty, and storage
     * only when isSaveSp is set. An empty channel overwrites this.channel but leaves the stored
     * channel untouched.
     */
    private void saveAttribution(String channel, boolean isNatureChannel, boolean attSuc, boolean isSaveSp, Boolean isNature) {
        this.channel = channel;
        natureChannel = isNatureChannel;
        // Example: a first success while the Android ID is disabled sets natureChecked to true, so
        // each later success recomputes it. A second success that follows a check of false leaves
        // it false.
        if (attSuc && (!attributionSuccess || natureChecked)) {
            if (!PrivacyManager.getInstance().isAndroidIdDisabled()) {
                this.natureChecked = false;
            } else {
                this.natureChecked = true;
            }
        }
        attributionSuccess = attSuc;
        // A null verdict clears logicNature in memory, but nothing is stored for it, so after a
        // restart loadFromCache restores the earlier stored verdict.
        logicNature = isNature;
        if (!TextUtils.isEmpty(channel)) {
            if (GZSyhManager.Companion.getInstance().getSession() != null) {
                GZSyhManager.Companion.getInstance().getSession().channel = channel;
            }
        }

        if (isSaveSp) {
            //保存配置
            if (!TextUtils.isEmpty(channel)) {
                kvStore.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), channel);
            }
            kvStore.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isNatureChannel);
            kvStore.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), attSuc);
            if (isNature != null) { //不为null才需要保存
                kvStore.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isNature);
            }
        }
    }

    public String getChannel() {
        return channel;
    }

    private String channel;

    /**
     * 是否是自然量
     */
    private boolean natureChannel;
    /**
     * Public and mutable; saveAttribution overwrites it with every result.
     */
    public boolean attributionSuccess;
    /**
     * 二次确认结果
     */
    public Boolean logicNature;

    /**
     * Reads the marker written by saveActivation and reports false when it was never written.
     */
    public boolean hasSavedActivation() {
        return kvStore.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    }

    /**
     * Serializes the bean with fastjson off the main thread; readCache parses it back when the
     * device is offline.
     */
    private void saveBeanAsync(ConfigModel bean) {
        ThreadHelper.executeInBackground(() -> saveBeanToKv(bean));
    }

    private void saveBeanToKv(ConfigModel bean) {
        kvStore.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), JSON.toJSONString(bean));
    }

    /**
     * Parses the response into the field, forces code 200, reports the event, and then enriches
     * the bean with the main config before the nature check. The inner callback reads the field
     * rather than the parameter, so it finishes whichever bean the field holds when it runs.
     */
    private void onAttributionResponse(JSONObject response) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String responseLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + response;
        attributionBean = ConfigModel.fromJson(response);
        attributionBean.code = 200;
        reportAttribution(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), attributionBean.marketAudit, attributionBean.channel, attributionBean.natureChannel, attributionBean.attributionSuccess);
        requestAppInfo(attributionBean, new Callback<ConfigModel>() {

            @Override
            public void onResult(ConfigModel value) {
                if (SdkFacade.getInitParams().prejudgeLoader != null) {
                    SdkFacade.getInitParams().prejudgeLoader.prejudge(attributionBean, isNature -> {
                        continueWithNature(isNature);
                    });
                } else {
                    onActivateSuccess(attributionBean, null);
                }
            }

            private void continueWithNature(boolean isNature) {
                attributionBean.natureResult = isNature;
                ThreadHelper.postAlwaysOnMain(() -> {
                    finishActivate(isNature);
                });
            }

            private void finishActivate(boolean isNature) {
                onActivateSuccess(attributionBean, isNature);
            }
        });
    }

    /**
     * markRequested runs first so the day gate closes; here the result is always stored. The
     * single pending callback is then delivered and cleared, requesting is released, and the bean
     * is cached asynchronously.
     */
    private void onActivateSuccess(ConfigModel bean, Boolean isNature) {
        getInstance().markRequested();
        LogoutManager.getInstance().onActivateResult(bean);
        saveAttribution(bean.channel, bean.natureChannel, bean.attributionSuccess, true, isNature);
        saveActivation();
        if (bean.extra != null) {
            // This is the account-package LogoutManager, which is a different class from the
            // imported one; it is given the cancel time only when extra is present.
            com.syvetor.gzsyhsdk.account.logout.LogoutManager.getInstance().setCancelTime(bean.extra.cancelTime);
        }
        if (pendingCallback != null) {
            pendingCallback.onResult(bean);
            pendingCallback = null;
        }
        requesting = false;
        checkNatureFlag();
        saveBeanAsync(bean);
    }

    /**
     * A config error still passes the bean on unchanged, so the activation flow continues either
     * way. For logoffStatus, 0 gives forced and visible both false, 1 gives both true, and any
     * other value such as 2 gives forced true and visible false.
     */
    private void requestAppInfo(ConfigModel attributionBean, Callback<ConfigModel> listener) {
        ComponentManager.Companion.getComponents().getMainComponent().requestConfig(new ConfigCallback() {
            @Override
            public void onConfigLoaded(MainConfig appInfoBean) {
                attributionBean.forced = appInfoBean.logoffStatus != 0;
                attributionBean.visible = appInfoBean.logoffStatus == 1;
                attributionBean.expireTime2 = appInfoBean.logoffTime;
                listener.onResult(attributionBean);
            }

            @Override
            public void onConfigError(String e) {
                listener.onResult(attributionBean);
            }
        });
    }

    /**
     * The delay is 150 ms times the already incremented count: 150 ms before the first retry, 750
     * ms before the fifth, 1500 ms before the tenth. Giving up hands the pending callback a fresh
     * bean with code 500.
     */
    private void onRequestError(VolleyError error) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String errorLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error.getMessage();
        reportError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), error.getMessage());
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler.postDelayed(this::retryRequest, 150L * retryCount);
        } else {
            retryCount = 0;
            blocked = true;
            requesting = false;
            retryHandler.removeCallbacksAndMessages(null);
            if (pendingCallback != null) {
                ConfigModel bean = new ConfigModel();
                bean.code = 500;
                pendingCallback.onResult(bean);
                pendingCallback = null;
            }
        }
    }


    /**
     * A stored or supplied second verdict takes precedence; the server's natureChannel is used
     * only while logicNature is null.
     */
    public boolean isNatureChannel() {
        if (logicNature != null) {
            return logicNature;
        }
        return natureChannel;
    }

    private void checkNatureFlag() {
        if (isNatureChannel()) {
        }
    }

    public boolean isAttributionBlocked() {
        return blocked;
    }

    /**
     * Closes the day gate and lifts the blocked state; tryRequest compares lastRequestTime against
     * the current day.
     */
    public void markRequested() {
        blocked = false;
        hasRequested = true;
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Formats both timestamps with the same SimpleDateFormat pattern and compares the strings, so
     * the outcome depends on that pattern and on the default time zone.
     */
    private boolean isSameDay(long time1, long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String day1 = sdf.format(time1);
        String day2 = sdf.format(time2);
        return day1.equals(day2);
    }

    /**
     * A null message is replaced before it is put. JSONException is ignored, so a partly filled
     * object is still reported.
     */
    private void reportError(String interfaceName, String error) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), interfaceName);
            if (error == null) {
                error = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), error);
        } catch (JSONException ignored) {
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + object.toString();
        EventReporter.reportEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), object);
    }

    /**
     * marketAudit picks one of two values for the same key; the channel and both flags are added
     * afterwards.
     */
    private void reportAttribution(String interfaceName, boolean marketAudit, String channel, boolean isNatureChannel, boolean isAttributionSuccess) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), interfaceName);
            if (marketAudit) {
                //审核
                object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else {
                object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), channel);
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isNatureChannel);
            object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), isAttributionSuccess);
        } catch (JSONException ignored) {
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + object;

        EventReporter.reportEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), object);
    }

    /**
     * Clears requesting first; otherwise tryRequest would reject the retry as a duplicate
     * in-flight request.
     */
    private void retryRequest() {
        requesting = false;
        tryRequest();
    }

    /**
     * Device-specific minute from 0 to 9. The value 0 doubles as "not computed yet", so a device
     * whose hash yields 0 recomputes the same result on each call.
     */
    private int randomMinuteOffset;

    /**
     * Stops the midnight window from stacking delayed requests; onDelayTimeout clears it.
     */
    private boolean delayPending;

    /**
     * Between 00:00 and 00:10, a request not yet made today is deferred until the device's offset
     * minute; outside that window it goes straight to tryRequest. With offset 7, a call at 00:03
     * waits (7−3)×60000 = 240000 ms, while a call at 00:08 sends with no delay.
     */
    public void scheduleDailyCheck() {
        if (hasRequested && isSameDay(System.currentTimeMillis(), lastRequestTime)) {
            return;
        }
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
            if (currentMinute <= 10) {
                if (!delayPending) {
                    if (randomMinuteOffset == 0) {
                        // The remainder takes the sign of hashCode, so Math.abs is needed to keep
                        // the offset within 0 to 9.
                        randomMinuteOffset = Math.abs(DeviceInfo.getAndroidId(AppHelper.getApplication()).hashCode() % 10);
                    }
                    int currentSecond = Calendar.getInstance().get(Calendar.SECOND);
                    long delay = (randomMinuteOffset >= currentMinute ? (randomMinuteOffset - currentMinute) * 60 * 1000 : 0);
                    if (delay < 0) {
                        delay = 0;
                    }
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String timeLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentMinute + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + currentSecond;
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String delayLog = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + delay;
                    // Drops any older delayed request before posting this one.
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.postDelayed(this::onDelayTimeout, delay);
                    delayPending = true;
                } else {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                return;
            }
        }
        tryRequest();
    }

    private void onDelayTimeout() {
        delayPending = false;
        tryRequest();
    }

    /**
     * Checks run in a fixed order: already in flight, already sent today, phase two, then phase
     * one. A day change clears hasRequested so that the same call can still go on to send.
     */
    private void tryRequest() {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (requesting) return;
        if (hasRequested) {
            if (!isSameDay(System.currentTimeMillis(), lastRequestTime)) {
                hasRequested = false;
            } else {
                return;
            }
        }
        if (!phaseTwoDone) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (!phaseOneDone) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (phaseOneDone && phaseTwoDone) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            requesting = true;
            // A successful response goes to onAttributionResponse and a failure to onRequestError;
            // any queued retry is cancelled first.
            ReportRequest request = new ReportRequest();
            retryHandler.removeCallbacksAndMessages(null);
            request.reportIfAgreed(this::onAttributionResponse, this::onRequestError);
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Posts to the main thread so that the phase flags change on the same thread as the handlers.
     */
    public void onDeviceIdReady(int code) {
        ThreadHelper.postAlwaysOnMain(() -> {
            onTriggerEvent(code);
        });
    }

    /**
     * Codes 1 and 2 complete phase two, codes 3 and 4 complete phase one, and any other code is
     * ignored. A phase triggers tryRequest only the first time it completes.
     */
    private void onTriggerEvent(int triggerType) {
        switch (triggerType) {
            case 1:
            case 2:
                if (!phaseTwoDone) {
                    phaseTwoDone = true;
                    tryRequest();
                }
                break;
            case 3:
            case 4:
                if (!phaseOneDone) {
                    phaseOneDone = true;
                    tryRequest();
                }
                break;
            default:
                break;
        }
    }

    public ConfigModel getAttributionBean() {
        return attributionBean;
    }

    /**
     * Once a request has succeeded, this returns the current bean without checking the date.
     * Offline, it falls back to the cached JSON, or to code -1 when nothing was cached. Otherwise
     * the code is fed in as a trigger event.
     */
    public void fetchAttribution(int androidIdResultCode, ResultCallback callback) {
        if (hasRequested) {
            callback.onResult(attributionBean);
        } else {
            if (!DeviceInfo.isNetworkAvailable(AppHelper.getApplication())) {
                ConfigModel bean = readCache();
                if (bean == null) {
                    bean = new ConfigModel();
                    bean.code = -1;
                }
                callback.onResult(bean);
            } else {
                pendingCallback = callback;
                onDeviceIdReady(androidIdResultCode);
            }
        }
    }

    /**
     * Returns null for a missing or empty entry and for JSON that fails to parse.
     */
    private ConfigModel readCache() {
        try {
            String json = kvStore.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, ConfigModel.class);
            }
        } catch (Exception ignored) {

        }
        return null;
    }

}
