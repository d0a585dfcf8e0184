/*
 * pendingCount works as a gate. onEvent and each collectAdvertiserInfo call add one, and each
 * completion path subtracts one on the main thread. runAfterLoad runs a task at once when the
 * count is zero and queues it otherwise. Whichever completion brings the count to zero or below
 * replays and clears the queue. onEvent sends the event's position id, page name and ecpm to the
 * server, and the reply's optional multiplier and fixed label decide the label that applyConfig
 * writes into the event.
 */
package com.syvetor.gzsyhsdk.ad.request.config;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.executor.CachedThreadExecutor;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.ad.adapter.AdLoaderRegistry;
import com.syvetor.gzsyhsdk.ad.adapter.WindmillBaseAd;
import com.syvetor.gzsyhsdk.ad.loader2.AdDispatcher;
import com.syvetor.gzsyhsdk.ad.loader2.MediationAdBase;
import com.syvetor.gzsyhsdk.ad.request.AdApi;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.gzsyhsdk.util.DecimalUtils;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Requests the per-position configuration for an ad event, derives the event's label
 * from it, and defers queued tasks until all pending loads have finished.
 */
public class AdPositionLoader {

    private AdEventData eventData;
    private String adPlatform;
    private String codeId;
    private String adEcpm;
    private String ecpmMultiplier;
    private String fixedLabel;
    /**
     * Events arriving while this is set are dropped, not queued.
     */
    private boolean loading;
    /**
     * How many in-flight background loads remain before replaying pending tasks.
     */
    private AtomicInteger pendingCount = new AtomicInteger(0);
    private final AdDispatcher mediationLookup = new AdDispatcher();
    private final AdLoaderRegistry windmillLookup = new AdLoaderRegistry();
    private final List<Runnable> pendingTasks = new ArrayList<>();

    public AdPositionLoader() {
        pendingCount.set(0);
    }

    /**
     * If the response lacks the config object, the multiplier and fixed label keep their values
     * from any earlier response.
     */
    private void handleResponse(JSONObject response) {
        JSONObject cfg = response.optJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (cfg != null) {
            ecpmMultiplier = cfg.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            fixedLabel = cfg.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        ThreadHelper.postAlwaysOnMain(this::onLoadFinished);
    }

    private void requestConfig() {
        AdApi.getInstance().uploadAdLoadedEvent(adPlatform,
                codeId,
                adEcpm,
                response -> handleResponse(response),
                error -> onLoadError(error)
        );
    }

    private void onLoadFinished() {
        loading = false;
        pendingCount.decrementAndGet();
        applyConfig();
    }

    /**
     * An error still ends the load with the same decrement and label step, so the gate opens
     * without a reply, using any values kept from an earlier one.
     */
    private void onLoadError(VolleyError error) {
        ThreadHelper.postAlwaysOnMain(this::onFallbackFinished);
    }

    /**
     * The dispatcher may hand back a Runnable. It runs on the main thread after the count drops
     * and before queued tasks replay.
     */
    private void runLookup(Object ctx, MediationAdBase loader) {
        mediationLookup.dispatch(ctx, loader, new Callback<Runnable>() {
            private void runAndFinish(Runnable value) {
                pendingCount.decrementAndGet();
                if (value != null) {
                    value.run();
                }
                runPendingIfIdle();
            }

            @Override
            public void onResult(Runnable value) {
                ThreadHelper.postAlwaysOnMain(() -> runAndFinish(value));
            }
        });
    }

    /**
     * Same flow as the overload above, using the Windmill registry.
     */
    private void runLookup(Object ctx, WindmillBaseAd loader) {
        windmillLookup.dispatch(ctx, loader, new Callback<Runnable>() {
            private void runAndFinish(Runnable value) {
                pendingCount.decrementAndGet();
                if (value != null) {
                    value.run();
                }
                runPendingIfIdle();
            }

            @Override
            public void onResult(Runnable value) {
                ThreadHelper.postAlwaysOnMain(() -> runAndFinish(value));
            }
        });
    }

    /**
     * Queued tasks run in insertion order, and the list is cleared only after all of them have
     * run.
     */
    private void runPendingIfIdle() {
        if (pendingCount.get() <= 0) {
            for (Runnable r : pendingTasks) {
                r.run();
            }
            pendingTasks.clear();
        }
    }

    private void onFallbackFinished() {
        loading = false;
        pendingCount.decrementAndGet();
        applyConfig();
    }

    /**
     * A non-empty fixed label wins. Otherwise a non-empty multiplier sets the default label, which
     * is replaced by ecpm times multiplier (precision argument 2) only when that product exceeds
     * the threshold; a failing multiplication keeps the default. With neither value present, the
     * label is the event's ecpm.
     */
    private void applyConfig() {
        String ecpm = eventData.getAdEcpm();
        eventData.adTypeLabel = ecpm;

        if (!TextUtils.isEmpty(fixedLabel)) {
            eventData.adTypeLabel = fixedLabel;
        } else if (!TextUtils.isEmpty(ecpmMultiplier)) {
            // Default label, replaced by the scaled value when that exceeds the threshold
            eventData.adTypeLabel = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            try {
                String product = DecimalUtils.multiplyStrings(ecpm, ecpmMultiplier, 2);
                if (!TextUtils.isEmpty(product) && DecimalUtils.isGreaterThan(product, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    eventData.adTypeLabel = product;
                }
            } catch (Exception e) {

            }
        }

        // Same replay as runPendingIfIdle, so tasks queued during the request run once the last
        // load ends.
        if (pendingCount.get() <= 0) {
            for (Runnable r : pendingTasks) {
                r.run();
            }
            pendingTasks.clear();
        }

    }

    /**
     * The count is raised before the lookup is handed to the executor, so a runAfterLoad call made
     * in between still waits for it.
     */
    public void collectAdvertiserInfo(Object ctx, WindmillBaseAd loader) {
        pendingCount.incrementAndGet();
        CachedThreadExecutor.getInstance().execute(() -> {
            runLookup(ctx, loader);
        });

    }

    /**
     * Events without a page name are ignored and leave the counter untouched. The ecpm is captured
     * here for the request, and applyConfig later reads it again from the event.
     */
    public void onEvent(AdEventData eventDataBean) {
        if (loading) return;
        this.eventData = eventDataBean;
        if (TextUtils.isEmpty(this.eventData.pageName)) return;
        this.adPlatform = this.eventData.adPositionId;
        this.codeId = this.eventData.pageName;
        this.adEcpm = this.eventData.getAdEcpm();

        loading = true;
        pendingCount.incrementAndGet();

        requestConfig();
    }

    public void collectAdvertiserInfo(Object ctx, MediationAdBase loader) {
        pendingCount.incrementAndGet();
        CachedThreadExecutor.getInstance().execute(() -> {
            runLookup(ctx, loader);
        });
    }


    /**
     * A queued task runs on the main thread when the last pending load finishes. With nothing
     * pending, it runs immediately on the caller's thread.
     */
    public void runAfterLoad(Runnable runnable) {
        if (pendingCount.get() > 0) {
            pendingTasks.add(runnable);
        } else {
            runnable.run();
        }
    }
}
