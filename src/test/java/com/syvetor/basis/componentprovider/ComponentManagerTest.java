/*
 * Checks that every way of reaching ComponentManager's module services hands back the very same
 * object, and that a module missing from the class path yields its empty service. The first test
 * routes TestPushService by writing straight into ARouter's internal Warehouse maps. It then gives
 * the hub a fresh, not-yet-run push lookup, so the new route is seen on the next call. The routes
 * must be in place before getPushService runs that lookup. The finally block takes both edits
 * back, so the second test still sees the empty push service.
 */
package com.syvetor.basis.componentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ad.EmptySyhService;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.main.EmptyMainBusinessService;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.basis.componentprovider.push.EmptyPushService;
import com.syvetor.basis.componentprovider.push.IPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {

    @Test
    public void everyFormReachesTheModuleService() throws Exception {
        ComponentManager hub = ComponentManager.Companion.getInstance();
        hub.getSyhService();
        // The test's push module is routed for this test only, as a module's route table would route it,
        // and the hub looks its push service up anew.
        RouteMeta route = RouteMeta.build(RouteType.PROVIDER, TestPushService.class, "/hubtest/push", "hubtest",
                null, -1, Integer.MIN_VALUE);
        // routes is keyed by path and providersIndex by interface name;
        // navigation(IPushService.class) finds its route through providersIndex, so both maps need
        // the entry.
        Map<String, RouteMeta> routes = warehouse("routes");
        Map<String, RouteMeta> providersIndex = warehouse("providersIndex");
        routes.put(route.getPath(), route);
        providersIndex.put(IPushService.class.getName(), route);
        // push$delegate is the Kotlin backing field of a lazy property; once its value has been
        // computed it is never looked up again, so the app's copy is kept here to be restored
        // later.
        Field pushLookup = ComponentManager.class.getDeclaredField("push$delegate");
        pushLookup.setAccessible(true);
        Object appPushLookup = pushLookup.get(hub);
        // The constructor is private, hence setAccessible; a new instance is made only to borrow
        // its unevaluated delegate.
        Constructor<ComponentManager> newHub = ComponentManager.class.getDeclaredConstructor();
        newHub.setAccessible(true);
        // The hub now holds a lookup that has not run yet, so the next getPushService resolves
        // against the test's route.
        pushLookup.set(hub, pushLookup.get(newHub.newInstance()));
        try {
            IPushService push = hub.getPushService();

            assertTrue(push instanceof TestPushService);
            // Sameness with ARouter's own navigation shows the hub returns the provider ARouter
            // caches, not a second instance.
            assertSame(push, ARouter.getInstance().navigation(IPushService.class));
            assertSame(push, ComponentManager.instance.services().pushService());
            assertSame(push, ComponentManager.instance.getInstance().getPushService());
            assertSame(push, ComponentManager.INSTANCE.getCurrent().getPushService());
            assertSame(push, ComponentManager.INSTANCE.getProvider().getPushService());
            assertSame(push, ComponentManager.Companion.getProvider().getPushService());
            assertSame(push, ComponentManager.Companion.getComponents().getPushService());
            assertSame(push, ComponentManager.Companion.adCache().getPushService());

            Application application = RuntimeEnvironment.getApplication();
            // The count is read first so the check is relative: one onResume through the hub must
            // raise it by exactly one.
            int resumes = ((TestPushService) push).resumes;
            ComponentManager.instance.services().pushService().registerDevice(application);
            ComponentManager.instance.services().pushService().onResume();
            assertSame(application, ((TestPushService) push).registered);
            assertEquals(resumes + 1, ((TestPushService) push).resumes);
        } finally {
            routes.remove(route.getPath());
            providersIndex.remove(IPushService.class.getName());
            pushLookup.set(hub, appPushLookup);
        }
    }

    /**
     * Reads a static field of ARouter's Warehouse class by name through reflection; the cast is
     * unchecked, so the caller must name a map field.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> warehouse(String name) throws ReflectiveOperationException {
        Field field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, RouteMeta>) field.get(null);
    }

    @Test
    public void absentModuleGivesItsEmptyService() {
        ComponentManager hub = ComponentManager.Companion.getInstance();

        IGZSyhService syh = hub.getSyhService();
        // The expected class depends on whether the module's class can be loaded, so the test
        // holds whether or not that module is built in.
        assertEquals(onClassPath("com.syvetor.gzsyhsdk.router.GZSyhProviderService")
                ? "com.syvetor.gzsyhsdk.router.GZSyhProviderService" : EmptySyhService.class.getName(),
                syh.getClass().getName());
        assertSame(syh, hub.getSyhProvider());
        assertSame(syh, hub.getSyhAdProvider());
        assertSame(syh, hub.getAdProvider());
        assertSame(syh, hub.getAdService());
        assertSame(syh, hub.getAdComponentProvider());
        assertSame(syh, hub.getSdkComponent());
        assertSame(syh, ComponentManager.instance.getInstance().getAdRegistry());
        assertSame(syh, ComponentManager.Companion.adCache().getCenter());

        IMainBusinessService main = ComponentManager.INSTANCE.getCurrent().getEmptyService();
        assertEquals(onClassPath("com.syvetor.hongbao.router.HBMainBusinessService")
                ? "com.syvetor.hongbao.router.HBMainBusinessService" : EmptyMainBusinessService.class.getName(),
                main.getClass().getName());
        assertSame(main, hub.getCacheService());

        // Passes only when no push route is registered, which holds because the other test removes
        // its route in finally.
        assertEquals(EmptyPushService.class, hub.getPushService().getClass());
    }

    /**
     * Class.forName also initialises the class; only ClassNotFoundException yields false, and any
     * other failure propagates out of the test.
     */
    private static boolean onClassPath(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
