/*
 * Merges overlapping ad loads per placement ID. loadAd hands each request to a single background
 * thread, where enqueueLoad reports through the callback true when the request was absorbed by
 * work already under way, or false otherwise. A placement whose load starts normally sits in
 * loadingPositions until that load fills or fails. A worker that is already loading becomes the
 * lead of a group in workersByPosition, idle workers for that placement queue behind it, and when
 * the lead fills or fails the queued workers are restarted on the main thread and the group is
 * dropped.
 */
package com.syvetor.gzsyhsdk.adsource;

import android.text.TextUtils;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.callback.NoOpAdListener;
import com.syvetor.gzsyhsdk.callback.cache.AdCache;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdRequestQueue {
    /**
     * Placement ID to a group map keyed by the lead worker, whose value lists the workers waiting
     * on it; a group only gains a key while empty, so it holds one lead.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<WorkerKey, CopyOnWriteArrayList<WorkerKey>>> workersByPosition = new ConcurrentHashMap<>();
    /**
     * Placements whose load went through the plain path and has not yet filled or failed.
     */
    private final CopyOnWriteArrayList<String> loadingPositions = new CopyOnWriteArrayList<>();
    /**
     * One thread runs every enqueueLoad in submission order, so checks and updates for one request
     * never interleave with another's.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns the waiting list under the group's first key with a non-null list, or null when the
     * placement has no group; with one lead per group this is the lead's list.
     */
    private List<WorkerKey> findQueuedWorkers(AdLoadManager adWorker) {
        String positionId = adWorker.getAdPlacementId();
        if (positionId == null) {
            return null;
        }
        if (!workersByPosition.containsKey(positionId)) {
            return null;
        }
        ConcurrentHashMap<WorkerKey, CopyOnWriteArrayList<WorkerKey>> groupMap = workersByPosition.get(positionId);
        if (groupMap == null || groupMap.isEmpty()) {
            return null;
        }
        for (WorkerKey key : groupMap.keySet()) {
            CopyOnWriteArrayList<WorkerKey> queuedWorkers = groupMap.get(key);
            if (queuedWorkers != null) {
                return queuedWorkers;
            }
        }
        return null;
    }

    public static AdRequestQueue getInstance() {
        return SingletonHolder.instance;
    }

    private void enqueueLoad(AdLoadManager adWorker, Callback callback) {
        String positionId = adWorker.getAdPlacementId();
        // Null or empty IDs cannot be grouped, so the caller gets false with no bookkeeping.
        if (TextUtils.isEmpty(positionId)) {
            callback.onResult(false);
            return;
        }
        WorkerKey requestKey = new WorkerKey();
        requestKey.worker = adWorker;
        // A worker that is already loading is either absorbed because its placement is in
        // loadingPositions, or becomes a group lead.
        if (adWorker.isLoading()) {
            if (this.loadingPositions.contains(positionId)) {
                // log text is built but not used
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logText = adWorker.getAdPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                callback.onResult(true);
                return;
            }
            ConcurrentHashMap<WorkerKey, CopyOnWriteArrayList<WorkerKey>> groupMap;
            if (this.workersByPosition.containsKey(positionId)) {
                groupMap = this.workersByPosition.get(positionId);
                if (groupMap == null) {
                    groupMap = new ConcurrentHashMap<>();
                }
            } else {
                groupMap = new ConcurrentHashMap<>();
                this.workersByPosition.put(positionId, groupMap);
            }
            // Only an empty group takes a new lead; a second loading worker for a placement that
            // already has a lead gets true and is not added to the waiting list.
            if (groupMap.isEmpty()) {
                CopyOnWriteArrayList<WorkerKey> adWorkers = new CopyOnWriteArrayList();
                groupMap.put(requestKey, adWorkers);
                // On fill or failure the lead restarts every queued worker on the main thread
                // through loadOrUseParent, then removes the placement's group so the next request
                // starts a new one.
                requestKey.worker.addListener(new WorkerCallback(adWorker) {
                    @Override
                    public void onAdFilled() {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String logText = adWorker.getAdPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        // The filled lead goes into AdCache before any queued worker is restarted.
                        AdCache.getInstance().put(requestKey.worker);
                        final List<WorkerKey> queuedWorkers = AdRequestQueue.this.findQueuedWorkers(adWorker);
                        // No group means nothing is waiting, and workersByPosition is left as it
                        // is.
                        if (queuedWorkers == null) {
                            return;
                        }
                        for (final WorkerKey queued : queuedWorkers) {
                            ThreadHelper.postAlwaysOnMain(() -> queued.worker.loadOrUseParent()
                            );
                        }
                        AdRequestQueue.this.workersByPosition.remove(adWorker.getAdPlacementId());
                    }

                    @Override
                    public void onAdFillFailed(AdResult errorInfo) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String logText = adWorker.getAdPlacementId() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        // Failure follows the same path as fill, except that nothing is cached.
                        final List<WorkerKey> queuedWorkers = AdRequestQueue.this.findQueuedWorkers(adWorker);
                        if (queuedWorkers == null) {
                            return;
                        }
                        for (final WorkerKey queued : queuedWorkers) {
                            ThreadHelper.postAlwaysOnMain(() -> queued.worker.loadOrUseParent()
                            );
                        }
                        AdRequestQueue.this.workersByPosition.remove(adWorker.getAdPlacementId());
                    }
                });
                // The lead is told false because its own load is the one the group waits on.
                callback.onResult(false);
                return;
            }
            callback.onResult(true);
            return;
        } else if (this.workersByPosition.containsKey(positionId)) {
            ConcurrentHashMap<WorkerKey, CopyOnWriteArrayList<WorkerKey>> groupMap = this.workersByPosition.get(positionId);
            if (groupMap != null && !groupMap.isEmpty()) {
                for (WorkerKey key : groupMap.keySet()) {
                    CopyOnWriteArrayList<WorkerKey> queuedWorkers = groupMap.get(key);
                    if (queuedWorkers == null) {
                        queuedWorkers = new CopyOnWriteArrayList<>();
                        groupMap.put(key, queuedWorkers);
                    }
                    queuedWorkers.add(requestKey);
                    callback.onResult(true);
                    return;
                }
            }
        }
        // Plain path: the placement is marked as loading, and the listener removes the mark when
        // this worker fills or fails.
        requestKey.worker.addListener(new WorkerCallback(adWorker) {
            @Override
            public void onAdFilled() {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String beforeText = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + String.valueOf(AdRequestQueue.this.loadingPositions);
                AdRequestQueue.this.loadingPositions.remove(positionId);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String afterText = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + String.valueOf(AdRequestQueue.this.loadingPositions);
            }

            @Override
            public void onAdFillFailed(AdResult errorInfo) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String beforeText = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + String.valueOf(AdRequestQueue.this.loadingPositions);
                AdRequestQueue.this.loadingPositions.remove(positionId);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String afterText = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                        + String.valueOf(AdRequestQueue.this.loadingPositions);
            }
        });
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String beforeAddText = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.loadingPositions;
        this.loadingPositions.add(positionId);
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String afterAddText = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + this.loadingPositions;
        // False tells the caller this request was not absorbed by another load.
        callback.onResult(false);
    }

    /**
     * Returns at once; the callback runs later on the executor thread, not the caller's.
     */
    public void loadAd(AdLoadManager adWorker, Callback<Boolean> callback) {
        this.executor.execute(() -> enqueueLoad(adWorker, callback));
    }

    private static class SingletonHolder {
        private static final AdRequestQueue instance = new AdRequestQueue();
    }

    /**
     * Listener base that keeps the worker it was registered for; the subclasses above override
     * only fill and failure.
     */
    private static class WorkerCallback extends NoOpAdListener {
        final AdLoadManager worker;

        public WorkerCallback(AdLoadManager adWorker) {
            this.worker = adWorker;
        }
    }

    /**
     * Equality and hash delegate to the wrapped worker, so two keys for the same worker match as
     * map keys; worker must be set before a key is hashed or compared.
     */
    private static class WorkerKey {
        private AdLoadManager worker;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WorkerKey)) {
                return false;
            }
            return this.worker.equals(((WorkerKey) obj).worker);
        }

        @Override
        public int hashCode() {
            return this.worker.hashCode();
        }
    }
}
