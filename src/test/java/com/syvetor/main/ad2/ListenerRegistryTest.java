/*
 * Checks the ad-page-exit listeners of ListenerRegistry.INSTANCE. A listener added twice still
 * runs only once per flush, so duplicates are dropped. A listener removed before the flush never
 * runs. A second flush runs nothing, so the first one emptied the list.
 */
package com.syvetor.main.ad2;

import static org.junit.Assert.assertEquals;

import com.syvetor.basis.componentprovider.main.listener.EventCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ListenerRegistryTest {

    @Test
    public void flushRunsEachAdPageExitListenerOnceThenForgetsIt() {
        AtomicInteger runs = new AtomicInteger();
        AtomicInteger removedRuns = new AtomicInteger();
        // Two separate method references give two distinct callbacks, so removing one leaves the
        // other registered.
        EventCallback listener = runs::incrementAndGet;
        EventCallback removed = removedRuns::incrementAndGet;

        ListenerRegistry.INSTANCE.addAdPageExitListener(listener);
        ListenerRegistry.INSTANCE.addAdPageExitListener(listener);
        ListenerRegistry.INSTANCE.addAdPageExitListener(removed);
        ListenerRegistry.INSTANCE.removeAdPageExitListener(removed);
        ListenerRegistry.INSTANCE.flushAdPageExit();
        ListenerRegistry.INSTANCE.flushAdPageExit();

        assertEquals(1, runs.get());
        assertEquals(0, removedRuns.get());
    }
}
