/*
 * Runs one process-wide rewarded-ad load and tells waiting callers when it ends. requestLoad
 * queues callbacks and starts the load at most once, gated by the cached canLoad result and by a
 * placement id that setPlacement supplies before or during a five-second wait. A loaded ad's
 * result, or a debug-edited eCPM, is posted through EncryptedRequest. Each end path (upload
 * success, failure, no placement, ineligible, timeout) sets done, refreshes config, posts queued
 * callbacks on the main thread and notifies the eCPM service. The shown code never clears done, so
 * later requestLoad calls only post their callback.
 */
package com.syvetor.main.ad2;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ad.AdComponent;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.main.debug.InformationEdit;
import com.syvetor.main.request.EncryptedRequest;
import com.syvetor.vipgift.StringDecryptor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class RewardAdLoader {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile RewardAdLoader instance;
    /**
     * Marks that no ad should be requested, as opposed to 0, which marks that no placement has
     * been given yet.
     */
    public static final long noPlacement = -1L;

    /**
     * Holds 0 until setPlacement stores an id while no wait is active; requestLoad reads it once
     * the load starts.
     */
    private final AtomicLong pendingPlacement = new AtomicLong(0L);
    /**
     * True only while requestLoad waits for a placement; the timer and setPlacement both
     * compareAndSet it to false, so only one of them continues the load.
     */
    private final AtomicBoolean waitingTimeout = new AtomicBoolean(false);
    /**
     * Lets only the first requestLoad caller start a load; the others just queue their callbacks.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Each queued callback is posted only by the thread whose remove() succeeds, so a callback is
     * never posted twice by finishLoad and requestLoad racing.
     */
    private final List<Runnable> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile so requestLoad on any thread sees a finished load and posts its callback at once.
     */
    private volatile boolean done = false;
    public AdComponent adRequest;
    private Disposable timeoutDisposable;
    /**
     * Result of canLoad, computed on first call and reused afterwards; null means not yet
     * computed.
     */
    private Boolean eligible;

    /**
     * isRequestLoadEcpm is true on paths where an ad request or eCPM upload was tried, false where
     * none was made (ineligible or no placement). done is set before the queue is drained, so a
     * callback added meanwhile is caught by requestLoad's second done check.
     */
    private void finishLoad(boolean isRequestLoadEcpm, boolean isSuccess) {
        loading.set(false);
        done = true;
        reportLoadResult(isSuccess);
        for (Runnable callback : pendingCallbacks) {
            if (pendingCallbacks.remove(callback)) {
                ThreadHelper.postAlwaysOnMain(callback);
            }
        }
        ComponentManager.Companion.getInstance().getEcpmService().onEcpmLoadFinished(isRequestLoadEcpm, isSuccess);
    }

    /**
     * Destroys and drops the previous ad component before requestAd creates a new one.
     */
    private void releaseAd() {
        if (adRequest != null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            adRequest.destroy();
            adRequest = null;
        }
    }

    /**
     * Same ending as finishLoad with a failed result, but reports onEcpmLoadTimeout to the eCPM
     * service instead of a load result.
     */
    private void finishLoadOnTimeout() {
        loading.set(false);
        done = true;
        reportLoadResult(false);
        for (Runnable callback : pendingCallbacks) {
            if (pendingCallbacks.remove(callback)) {
                ThreadHelper.postAlwaysOnMain(callback);
            }
        }
        ComponentManager.Companion.getInstance().getEcpmService().onEcpmLoadTimeout();
    }

    /**
     * Records that the eCPM was uploaded and caches the ad id as a string before ending the load
     * as a success.
     */
    private void onUploadSuccess(AdSourceInfo adInfo, JSONObject response) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        AppStatus.getInstance().setEcpmUploaded(true);
        AppStatus.getInstance().setCachedAdId(String.valueOf(adInfo.getAdId()));
        finishLoad(true, true);
    }

    /**
     * Sends the source id, ad id, eCPM and ad name; the response leads to onUploadSuccess, a
     * Volley error to onEcpmRequestError, and any exception while building or posting ends the
     * load as a failure.
     */
    private void uploadEcpm(AdSourceInfo adInfo) {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.getSourceId());
            requestBody.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.getAdId());
            requestBody.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.getEcpm());
            requestBody.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adInfo.getAdName());
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + requestBody.toString();
            EncryptedRequest.getInstance().postWithTimeout(requestBody,
                    response -> onUploadSuccess(adInfo, response),
                    error -> onEcpmRequestError(error));
        } catch (Exception e) {
            e.printStackTrace();
            finishLoad(true, false);
        }
    }

    /**
     * In debug builds a locally edited eCPM can replace the real request; otherwise a fresh ad
     * component is loaded for the placement, passed as a decimal string.
     */
    private void requestAd(long placementId) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (tryUseLocalEcpm()) return;
        releaseAd();
        SyhRequestBean requestBean = new SyhRequestBean();
        requestBean.setContext(AppHelper.getApplication());
        requestBean.setPosition(String.valueOf(placementId));
        adRequest = ComponentManager.Companion.getInstance().getAdService().load(requestBean);
        adRequest.addListener(new AdViewListener() {
            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                finishLoad(true, false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Reads the field at callback time because releaseAd may already have cleared it;
                // a missing component or result ends the load as a failure.
                AdComponent current = adRequest;
                if (current == null) {
                    finishLoad(true, false);
                    return;
                }
                AdSourceInfo result = current.getResult();
                if (result == null) {
                    finishLoad(true, false);
                    return;
                }
                uploadEcpm(result);
            }
        });
        // The listener is registered before load() begins, so it is already in place for the
        // outcome.
        adRequest.load();
    }

    public static RewardAdLoader getInstance() {
        if (instance == null) {
            synchronized (RewardAdLoader.class) {
                if (instance == null) {
                    instance = new RewardAdLoader();
                }
            }
        }
        return instance;
    }

    private RewardAdLoader() {
    }

    /**
     * The flag only feeds a message; the only effect shown is a config refresh after every load
     * outcome.
     */
    private void reportLoadResult(boolean upLoadSuccess) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + upLoadSuccess;
        ComponentManager.Companion.getInstance().getConfigService().refreshConfig();
    }

    /**
     * Any upload error ends the load as a failed eCPM request.
     */
    private void onEcpmRequestError(VolleyError error) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        finishLoad(true, false);
    }

    // Gives up waiting for a placement after five seconds.
    private void startTimeout() {
        // Emits a single tick on an IO thread after 5000 ms; cancelTimeout disposes it early.
        timeoutDisposable =
                Observable.timer(5000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(tick -> onTimeout(tick));
    }

    /**
     * Acts only if the wait is still open; if setPlacement already claimed it, the tick does
     * nothing.
     */
    private void onTimeout(Long tick) throws Exception {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if (waitingTimeout.compareAndSet(true, false)) {
            finishLoadOnTimeout();
        }
    }

    /**
     * Returns true only when it has taken over the load by starting an upload. Example: a local
     * value "12.5" uploads an eCPM of 12.5; "abc" fails parsing and returns false, so the normal
     * ad request runs.
     */
    private boolean tryUseLocalEcpm() {
        if (!LogSwitch.isDebug()) return false;
        String ecpm = InformationEdit.getLocalEcpm();
        if (TextUtils.isEmpty(ecpm)) return false;
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(ecpm)) return false;

        AdSourceInfo info = new AdSourceInfo();
        info.setName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        info.setId(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        info.setSourceType(AInfoAdSourceType.REWARD_VIDEO);
        info.setPlatform(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try {
            info.setEcpm(Double.parseDouble(ecpm));
        } catch (NumberFormatException e) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return false;
        }
        uploadEcpm(info);
        return true;
    }

    /**
     * Example: the first call with placement 0 starts the timer; a second call meanwhile only
     * queues its callback, and both callbacks are posted when the load ends.
     */
    public void requestLoad(Runnable callback) {
        if (done) {
            if (callback != null) ThreadHelper.postAlwaysOnMain(callback);
            return;
        }
        if (callback != null) pendingCallbacks.add(callback);
        // 加入时恰好已结束：结束时的通知可能已过，由这里取出通知
        if (done && callback != null && pendingCallbacks.remove(callback)) {
            ThreadHelper.postAlwaysOnMain(callback);
            return;
        }
        if (loading.compareAndSet(false, true)) {
            if (canLoad()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pendingPlacement.get();
                long placementId = pendingPlacement.get();
                // A placement of 0 means setPlacement has not been called yet, so the load waits
                // up to five seconds for it.
                if (placementId == 0) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    waitingTimeout.set(true);
                    startTimeout();
                } else if (placementId == noPlacement) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    waitingTimeout.set(false);
                    finishLoad(false, false);
                } else {
                    waitingTimeout.set(false);
                    requestAd(placementId);
                }
            } else {
                // An ineligible app ends the load at once without requesting an ad.
                waitingTimeout.set(false);
                finishLoad(false, false);
            }
        }
    }

    /**
     * Starts or joins the load without being notified of its end.
     */
    public void load() {
        requestLoad(null);
    }

    /**
     * Only stops the timer; it leaves waitingTimeout set, so setPlacement clears that flag itself
     * before calling this.
     */
    public void cancelTimeout() {
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }
    }

    /**
     * Checks, in order: disabled gives false; local eCPM available gives true; a non-empty user id
     * or an existing local eCPM gives false; otherwise true. Example: enabled, none available,
     * empty user id and no local eCPM gives true.
     */
    public boolean canLoad() {
        if (eligible == null) {
            if (!AppStatus.getInstance().isEnabled()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                eligible = Boolean.FALSE;
            } else if (AppStatus.getInstance().isLocalEcpmAvailable()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                eligible = Boolean.TRUE;
            } else if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getUserService().getUserId())
                    || AppStatus.getInstance().hasLocalEcpm()) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                eligible = Boolean.FALSE;
            } else {
                eligible = Boolean.TRUE;
            }
        }
        return eligible;
    }

    /**
     * During an active wait this claims it and either requests the ad or ends with no placement;
     * otherwise the id is stored for the next requestLoad. Example: setPlacement(42) before
     * requestLoad later leads to requestAd(42).
     */
    public void setPlacement(long placementId) {
        if (waitingTimeout.compareAndSet(true, false)) {
            cancelTimeout();
            if (placementId != noPlacement) {
                requestAd(placementId);
            } else {
                finishLoad(false, false);
            }
        } else {
            pendingPlacement.set(placementId);
        }
    }
}
