package com.syvetor.hongbao.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.listener.StateListener;
import com.syvetor.hongbao.permission.HBCheckPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HBMainBusinessServiceTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final List<String> calls = new ArrayList<>();

    private final StateListener listener = new StateListener() {
        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onHide() {
            calls.add("hide");
        }

        @Override
        public void onRefresh() {
            calls.add("refresh");
        }

        @Override
        public void onReset() {
            calls.add("reset");
        }
    };

    // checkPermission opens the permission screen; the user's answer reaches the screen as the system hands it over
    private HBCheckPermissionActivity openPermissionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentManager.Companion.getInstance().getEmptyService().checkPermission(listener);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HBCheckPermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(HBCheckPermissionActivity.class, started).get();
    }

    @Test
    public void grantingStorageReportsAllowed() {
        HBCheckPermissionActivity screen = openPermissionScreen();

        screen.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(List.of("show", "reset"), calls);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void denyingStorageReportsRejected() {
        HBCheckPermissionActivity screen = openPermissionScreen();

        screen.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(List.of("show", "hide"), calls);
        assertTrue(screen.isFinishing());
    }
}
