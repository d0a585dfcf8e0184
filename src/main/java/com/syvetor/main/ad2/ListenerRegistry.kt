/*
 * Holds four independent listener lists (ad page exit, start flow finish, start flow create,
 * splash start), each guarded by its own lock. Registering ignores null and duplicates. A flush
 * call invokes every registered listener of that kind in insertion order and then clears the list,
 * so each registration fires once. Listeners added after a flush wait for the next flush of their
 * kind.
 */
package com.syvetor.main.ad2

import com.syvetor.basis.componentprovider.main.listener.EventCallback
import com.syvetor.basis.componentprovider.main.listener.FinishListener
import com.syvetor.basis.componentprovider.main.listener.ReadyListener
import com.syvetor.basis.componentprovider.main.listener.TaskCallback
import java.util.concurrent.CopyOnWriteArrayList

object ListenerRegistry {
    /**
     * Exposes the object to Java callers as a static field that refers to the object itself.
     */
    @JvmField
    val shared: ListenerRegistry = this

    private val adPageExitCallbacks = CopyOnWriteArrayList<EventCallback>()
    /**
     * A separate lock per list keeps the contains-then-add check atomic, which the copy-on-write
     * list alone does not guarantee.
     */
    private val adPageExitLock = Any()
    fun addAdPageExitListener(callback: EventCallback?) {
        if (callback == null) return
        synchronized(adPageExitLock) {
            if (!adPageExitCallbacks.contains(callback)) {
                adPageExitCallbacks.add(callback)
            }
        }
    }

    fun removeAdPageExitListener(callback: EventCallback?) {
        if (callback == null) return
        synchronized(adPageExitLock) { adPageExitCallbacks.remove(callback) }
    }


    private val startFlowFinishCallbacks = CopyOnWriteArrayList<TaskCallback>()
    private val startFlowFinishLock = Any()


    fun addStartFlowFinishListener(callback: TaskCallback?) {
        if (callback == null) return
        synchronized(startFlowFinishLock) {
            if (!startFlowFinishCallbacks.contains(callback)) {
                startFlowFinishCallbacks.add(callback)
            }
        }
    }

    fun removeStartFlowFinishListener(callback: TaskCallback?) {
        if (callback == null) return
        synchronized(startFlowFinishLock) {
            startFlowFinishCallbacks.remove(callback)
        }
    }


    private val startFlowCreateCallbacks = CopyOnWriteArrayList<ReadyListener>()
    private val startFlowCreateLock = Any()
    fun addStartFlowCreateListener(callback: ReadyListener?) {
        if (callback == null) return
        synchronized(startFlowCreateLock) {
            if (!startFlowCreateCallbacks.contains(callback)) {
                startFlowCreateCallbacks.add(callback)
            }
        }
    }

    fun removeStartFlowCreateListener(callback: ReadyListener?) {
        if (callback == null) return
        synchronized(startFlowCreateLock) {
            startFlowCreateCallbacks.remove(callback)
        }
    }

    private val splashStartCallbacks = CopyOnWriteArrayList<FinishListener>()
    private val splashStartLock = Any()

    fun addSplashStartListener(callback: FinishListener?) {
        if (callback == null) return
        synchronized(splashStartLock) {
            if (!splashStartCallbacks.contains(callback)) {
                splashStartCallbacks.add(callback)
            }
        }
    }

    /**
     * Callbacks run while the lock is held, so another thread adding or removing this kind of
     * listener waits until the flush ends. On the same thread the lock is re-entrant: the iterator
     * keeps its snapshot, and the clear afterwards discards anything added during the loop.
     */
    fun flushAdPageExit() {
        synchronized(adPageExitLock) {
            if (adPageExitCallbacks.isEmpty()) return
            for (callback in adPageExitCallbacks) {
                callback.onEvent()
            }
            // If a callback throws, this clear is skipped, the remaining callbacks are not called,
            // and the whole list stays registered for the next flush.
            adPageExitCallbacks.clear()
        }
    }

    /**
     * Uses the same one-shot pattern for ReadyListener and calls onComplete on each listener.
     */
    fun flushStartFlowCreate() {
        synchronized(startFlowCreateLock) {
            if (startFlowCreateCallbacks.isEmpty()) return

            for (readyCallback in startFlowCreateCallbacks) {
                readyCallback.onComplete()
            }
            startFlowCreateCallbacks.clear()
        }
    }

    /**
     * Uses the same one-shot pattern for TaskCallback and calls onDone on each listener.
     */
    fun flushStartFlowFinish() {
        synchronized(startFlowFinishLock) {
            if (startFlowFinishCallbacks.isEmpty()) return
            for (taskCallback in startFlowFinishCallbacks) {
                taskCallback.onDone()
            }
            startFlowFinishCallbacks.clear()
        }
    }

    fun removeSplashStartListener(callback: FinishListener?) {
        if (callback == null) return
        synchronized(splashStartLock) { splashStartCallbacks.remove(callback) }
    }

    /**
     * Uses the same one-shot pattern for FinishListener and calls onComplete on each listener.
     */
    fun flushSplashStart() {
        synchronized(splashStartLock) {
            if (splashStartCallbacks.isEmpty()) return
            for (finishCallback in splashStartCallbacks) {
                finishCallback.onComplete()
            }
            splashStartCallbacks.clear()
        }
    }
}
