/*
 * Supplies EventBus with ready-made subscriber metadata so it can register MainActivity and
 * SplashScreen without scanning their methods. A static initializer builds one
 * SimpleSubscriberInfo per class, whose handler method names come from StringDecryptor, and stores
 * it in a map keyed by subscriber class. getSubscriberInfo then answers EventBus lookups from that
 * map. The map is written only while the class initializes and is only read afterwards.
 */
package com.syvetor.vipgift.eventbus;

import com.syvetor.basis.event.OpenMainPageEvent;
import com.syvetor.basis.event.OverlayConfig;
import com.syvetor.basis.event.Stub;
import com.syvetor.main.MainActivity;
import com.syvetor.main.illiliLL.LaunchListenerHolder;
import com.syvetor.main.illiliLL.LaunchListenerRef;
import com.syvetor.main.illiliLL.LaunchListenerWrapper;
import com.syvetor.main.illiliLL.ReopenMainPageEvent;
import com.syvetor.main.event.MainScreenEvent;
import com.syvetor.main.illiliLL.RunnableHolder;
import com.syvetor.main.event.UpdateEvent;
import com.syvetor.main.view.HomeView;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.main.view.SplashView;
import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * One entry per subscriber class; registering the same class twice would replace the earlier
     * entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFO_INDEX = new HashMap<>();

    static {
        // The true flag lets EventBus keep looking at superclasses. The five-argument entries set
        // priority 0 and sticky true, so on registration they also receive the last posted sticky
        // event of their type. The three-argument entries default to priority 0 and are not
        // sticky. Every handler here runs on the main thread.
        register(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), RunnableHolder.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), MainScreenEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), UpdateEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), LaunchListenerWrapper.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), LaunchListenerHolder.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), LaunchListenerRef.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ReopenMainPageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), OpenMainPageEvent.class, ThreadMode.MAIN, 0, true)
        }));
        // Same layout for SplashScreen: only the OverlayConfig handler is sticky, and the other
        // three are plain main-thread handlers.
        register(new SimpleSubscriberInfo(SplashScreen.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), OverlayConfig.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), HomeView.class, ThreadMode.MAIN),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Stub.class, ThreadMode.MAIN),
                new SubscriberMethodInfo(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), SplashView.class, ThreadMode.MAIN)
        }));
    }

    private static void register(SubscriberInfo info) {
        SUBSCRIBER_INFO_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A null result, for any class not registered above, tells EventBus this index has no
        // entry, so it falls back to its other way of finding that class's handlers.
        SubscriberInfo info = SUBSCRIBER_INFO_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
