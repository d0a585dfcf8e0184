/*
 * Coordinates ad display around priority placements: callers mark placement IDs as priority loads,
 * and tasks for any other placement are held back until every priority placement has been removed,
 * then run in the order they were deferred. The three public priority methods hand their work to
 * ThreadHelper.postOnMain rather than touching the lists directly. It also tracks whether a reward
 * or full-screen video is showing, pushes each change to that kind's listeners, and reads a
 * showing flag as false once its state object reports a timeout.
 */
package com.syvetor.gzsyhsdk.adsource;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdDisplayManager {
    /**
     * Placement IDs with a priority load in progress; addActivePosition keeps nulls and duplicates
     * out of it.
     */
    private final List<String> activePositions = new CopyOnWriteArrayList<>();
    private final List<Callback<Boolean>> rewardVideoListeners = new CopyOnWriteArrayList<>();
    private final List<Callback<Boolean>> fullVideoListeners = new CopyOnWriteArrayList<>();
    private final RewardVideoShowState rewardVideoState = new RewardVideoShowState();
    private final FullVideoShowState fullVideoState = new FullVideoShowState();
    /**
     * Tasks deferred by runOrDefer while another placement has priority; drained and cleared once
     * activePositions empties.
     */
    private final List<Runnable> priorityTasks = new CopyOnWriteArrayList<>();

    /**
     * Skipping IDs already present means a single removeActivePosition call is enough to drop a
     * placement.
     */
    private void addActivePosition(String positionID) {
        if (positionID != null) {
            if (this.activePositions.contains(positionID)) {
                return;
            }
            this.activePositions.add(positionID);
        }
    }

    /**
     * Runs the task at once when no placement holds priority or when positionId is itself a
     * priority placement; e.g. with active ["A"], a task for "A" runs now while one for "B" waits
     * in priorityTasks.
     */
    private void runOrDefer(String positionId, final Runnable task) {
        if (!this.activePositions.isEmpty() && !this.activePositions.contains(positionId)) {
            // log text is built but not used
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + positionId;
            this.priorityTasks.add(task);
        } else {
            task.run();
        }
    }

    /**
     * Deferred tasks are released only when the last priority placement goes away; with active
     * ["A","B"], removing "A" runs nothing and removing "B" runs every queued task.
     */
    private void removeActivePosition(String positionID) {
        this.activePositions.remove(positionID);
        if (this.activePositions.isEmpty()) {
            for (final Runnable task : this.priorityTasks) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                task.run();
            }
            // Clearing after the loop stops the same tasks from running again on a later drain.
            this.priorityTasks.clear();
        }
    }

    public static AdDisplayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void startPriorityLoad(String positionID) {
        ThreadHelper.postOnMain(() -> {
            addActivePosition(positionID);
        }, false);
    }

    public void removePriorityPosition(String positionID) {
        ThreadHelper.postOnMain(() -> {
            removeActivePosition(positionID);
        }, false);
    }

    public void runWhenPositionReady(String positionID, final Runnable task) {
        ThreadHelper.postOnMain(() -> {
            runOrDefer(positionID, task);
        }, false);
    }

    public void addRewardVideoListener(Callback<Boolean> videoShowStatus) {
        if (videoShowStatus != null) {
            this.rewardVideoListeners.add(videoShowStatus);
        }
    }

    public void removeRewardVideoListener(Callback<Boolean> videoShowStatus) {
        if (videoShowStatus != null) {
            this.rewardVideoListeners.remove(videoShowStatus);
        }
    }

    /**
     * The timeout check runs first, so a flag left true for longer than the state's timeout is
     * reset and reads as false.
     */
    public boolean isRewardVideoShowing() {
        this.rewardVideoState.checkTimeout();
        return this.rewardVideoState.showing;
    }

    public void addFullVideoListener(Callback<Boolean> videoShowStatus) {
        if (videoShowStatus != null) {
            this.fullVideoListeners.add(videoShowStatus);
        }
    }

    public void removeFullVideoListener(Callback<Boolean> videoShowStatus) {
        if (videoShowStatus != null) {
            this.fullVideoListeners.remove(videoShowStatus);
        }
    }

    public boolean isFullVideoShowing() {
        this.fullVideoState.checkTimeout();
        return this.fullVideoState.showing;
    }

    /**
     * Flag and start time are updated before listeners are told, so a listener calling
     * isRewardVideoShowing sees the new value; listeners run on the caller's thread.
     */
    public void setRewardVideoShowing(boolean showing) {
        this.rewardVideoState.showing = showing;
        if (showing) {
            this.rewardVideoState.recordShowTime();
        } else {
            this.rewardVideoState.resetShowTime();
        }
        for (Callback<Boolean> listener : this.rewardVideoListeners) {
            listener.onResult(showing);
        }
    }

    /**
     * Same sequence as setRewardVideoShowing, applied to the full-screen state and its listeners.
     */
    public void setFullVideoShowing(boolean showing) {
        this.fullVideoState.showing = showing;
        if (showing) {
            this.fullVideoState.recordShowTime();
        } else {
            this.fullVideoState.resetShowTime();
        }
        for (Callback<Boolean> listener : this.fullVideoListeners) {
            listener.onResult(showing);
        }
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE once, when getInstance first touches the
     * holder.
     */
    private static class SingletonHolder {
        private static final AdDisplayManager INSTANCE = new AdDisplayManager();
    }

    private AdDisplayManager() {
    }
}
