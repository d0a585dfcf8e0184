package com.syvetor.main.ad2

import com.syvetor.basis.componentprovider.main.listener.EventCallback
import com.syvetor.basis.componentprovider.main.listener.FinishListener
import com.syvetor.basis.componentprovider.main.listener.ReadyListener
import com.syvetor.basis.componentprovider.main.listener.TaskCallback
import java.util.concurrent.CopyOnWriteArrayList

object ListenerRegistry {
    @JvmField
    val shared: ListenerRegistry = this

    private val pendingCallbacks = CopyOnWriteArrayList<EventCallback>()
    private val pendingLock = Any()
    fun addPendingListener(callback: EventCallback?) {
        if (callback == null) return
        synchronized(pendingLock) {
            if (!pendingCallbacks.contains(callback)) {
                pendingCallbacks.add(callback)
            }
        }
    }

    fun removePendingListener(callback: EventCallback?) {
        if (callback == null) return
        synchronized(pendingLock) { pendingCallbacks.remove(callback) }
    }


    private val secondaryCallbacks = CopyOnWriteArrayList<TaskCallback>()
    private val secondaryLock = Any()


    fun addSecondaryListener(callback: TaskCallback?) {
        if (callback == null) return
        synchronized(secondaryLock) {
            if (!secondaryCallbacks.contains(callback)) {
                secondaryCallbacks.add(callback)
            }
        }
    }

    fun removeSecondaryListener(callback: TaskCallback?) {
        if (callback == null) return
        synchronized(secondaryLock) {
            secondaryCallbacks.remove(callback)
        }
    }


    private val tertiaryCallbacks = CopyOnWriteArrayList<ReadyListener>()
    private val tertiaryLock = Any()
    fun addTertiaryListener(callback: ReadyListener?) {
        if (callback == null) return
        synchronized(tertiaryLock) {
            if (!tertiaryCallbacks.contains(callback)) {
                tertiaryCallbacks.add(callback)
            }
        }
    }

    fun removeTertiaryListener(callback: ReadyListener?) {
        if (callback == null) return
        synchronized(tertiaryLock) {
            tertiaryCallbacks.remove(callback)
        }
    }

    private val quaternaryCallbacks = CopyOnWriteArrayList<FinishListener>()
    private val quaternaryLock = Any()

    fun addQuaternaryListener(callback: FinishListener?) {
        if (callback == null) return
        synchronized(quaternaryLock) {
            if (!quaternaryCallbacks.contains(callback)) {
                quaternaryCallbacks.add(callback)
            }
        }
    }

    fun flushPending() {
        synchronized(pendingLock) {
            if (pendingCallbacks.isEmpty()) return
            for (pendingCallback in pendingCallbacks) {
                pendingCallback.onEvent()
            }
            pendingCallbacks.clear()
        }
    }

    fun flushTertiary() {
        synchronized(tertiaryLock) {
            if (tertiaryCallbacks.isEmpty()) return

            for (readCallback in tertiaryCallbacks) {
                readCallback.onComplete()
            }
            tertiaryCallbacks.clear()
        }
    }

    fun flushSecondary() {
        synchronized(secondaryLock) {
            if (secondaryCallbacks.isEmpty()) return
            for (taskCallback in secondaryCallbacks) {
                taskCallback.onDone()
            }
            secondaryCallbacks.clear()
        }
    }

    fun removeQuaternaryListener(callback: FinishListener?) {
        if (callback == null) return
        synchronized(quaternaryLock) { quaternaryCallbacks.remove(callback) }
    }

    fun flushQuaternary() {
        synchronized(quaternaryLock) {
            if (quaternaryCallbacks.isEmpty()) return
            for (finishCallback in quaternaryCallbacks) {
                finishCallback.onComplete()
            }
            quaternaryCallbacks.clear()
        }
    }
}
