package com.syvetor.basis.componentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ad.EmptySyhService;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.main.EmptyMainBusinessService;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.basis.componentprovider.push.IPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {

    @Test
    public void everyFormReachesTheModuleService() {
        ComponentManager hub = ComponentManager.Companion.getInstance();
        IPushService push = hub.getPushService();

        assertTrue(push instanceof TestPushService);
        assertSame(push, ARouter.getInstance().navigation(IPushService.class));
        assertSame(push, ComponentManager.instance.services().pushService());
        assertSame(push, ComponentManager.instance.getInstance().getPushService());
        assertSame(push, ComponentManager.INSTANCE.getCurrent().getPushService());
        assertSame(push, ComponentManager.INSTANCE.getProvider().getPushService());
        assertSame(push, ComponentManager.Companion.getProvider().getPushService());
        assertSame(push, ComponentManager.Companion.getComponents().getPushService());
        assertSame(push, ComponentManager.Companion.adCache().getPushService());

        Application application = RuntimeEnvironment.getApplication();
        int resumes = ((TestPushService) push).resumes;
        ComponentManager.instance.services().pushService().registerDevice(application);
        ComponentManager.instance.services().pushService().onResume();
        assertSame(application, ((TestPushService) push).registered);
        assertEquals(resumes + 1, ((TestPushService) push).resumes);
    }

    @Test
    public void absentModuleGivesItsEmptyService() {
        ComponentManager hub = ComponentManager.Companion.getInstance();

        IGZSyhService syh = hub.getSyhService();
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
    }

    private static boolean onClassPath(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
