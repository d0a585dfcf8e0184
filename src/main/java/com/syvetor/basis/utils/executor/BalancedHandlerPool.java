/*
 * Spreads runnables across a fixed set of Android handler threads, sending each one to whichever
 * handler currently has the fewest queued but undispatched messages. Each handler keeps its own
 * atomic counter, raised when a message is queued and lowered after it is dispatched, and
 * selectLeastBusy compares those counters at call time. startThreads must run before post,
 * postDelayed or remove, because the handler slots stay null until it fills them.
 */
package com.syvetor.basis.utils.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.atomic.AtomicInteger;

public class BalancedHandlerPool {

    /**
     * Prefix for each worker thread's name; startThreads appends the slot index to it.
     */
    private static final String threadName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final int POOL_SIZE = 2;

    // Handler that counts the messages queued on it but not yet dispatched
    private static class PendingCountHandler extends Handler {
        /**
         * Raised in sendMessageAtTime, which Handler.post and postDelayed both reach, and lowered
         * only after the message has run.
         */
        private final AtomicInteger pendingCount = new AtomicInteger();

        PendingCountHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            pendingCount.decrementAndGet();
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            pendingCount.incrementAndGet();
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    private final PendingCountHandler[] handlers = new PendingCountHandler[POOL_SIZE];

    private PendingCountHandler selectLeastBusy() {
        if (handlers.length > 0) {
            PendingCountHandler least = handlers[0];
            for (PendingCountHandler h : handlers) {
                // Strict less-than keeps ties on the earlier slot: counts {2, 2} pick slot 0,
                // while counts {3, 1} pick slot 1.
                if (h.pendingCount.get() < least.pendingCount.get()) {
                    least = h;
                }
            }
            return least;
        }
        return null;
    }

    public void post(Runnable r, boolean forcePost) {
        if (r == null) return;
        PendingCountHandler handler = selectLeastBusy();
        if (handler != null) {
            // Runs inline only when the caller is already on the chosen handler's thread; a caller
            // on the other worker thread still gets a post.
            if (Looper.myLooper() == handler.getLooper() && !forcePost) {
                r.run();
            } else {
                handler.post(r);
            }
        }
    }

    public void remove(Runnable r) {
        if (r == null) return;
        for (PendingCountHandler h : handlers) {
            h.removeCallbacks(r);
        }
    }

    public void postDelayed(Runnable r, long delayMillis) {
        if (r == null) return;
        PendingCountHandler handler = selectLeastBusy();
        if (handler != null) {
            handler.postDelayed(r, delayMillis);
        }
    }

    public void postAsync(Runnable r) {
        post(r, false);
    }

    public void startThreads() {
        for (int i = 0; i < POOL_SIZE; i++) {
            HandlerThread thread = new HandlerThread(threadName + i);
            thread.start();
            handlers[i] = new PendingCountHandler(thread.getLooper());
        }
    }
}
