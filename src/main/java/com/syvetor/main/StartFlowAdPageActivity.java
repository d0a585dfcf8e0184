/*
 * Shows the start-flow splash with Back disabled, so the page closes only through the splash's
 * finished callback or the relaunch guard in initView. The two @Autowired Intent flags decide the
 * extra work in init. One flag asks for storage permission and reports that the dialog was shown.
 * The other starts a splash or signals the background on the yyw or empty service, depending on
 * AdGate. The permission answer is packed into a JSONObject and passed to both component services,
 * and listener-registry hooks are flushed at create, splash start and finish.
 */
package com.syvetor.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.basis.componentprovider.yyw.YYWEmptyService;
import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.basis.utils.AdGate;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.main.ad2.ListenerRegistry;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/main/StartFlowAdPageActivity")
public class StartFlowAdPageActivity extends BaseTransparentActivity {

    @Autowired(name = "requestStoragePermission")
    protected boolean requestStoragePermission;

    @Autowired(name = "addWidget")
    protected boolean addWidget;

    private SplashScreen mSplashScreen;
    /**
     * Shared by all instances. Holds the elapsedRealtime of the last accepted launch, or -1 after
     * any instance is destroyed.
     */
    private static long lastShowAdPageActivityMiss = -1;
    /**
     * Must match the check in onRequestPermissionsResult, which ignores every other request code.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;

    @Override
    protected int layoutResID() {
        return R.layout.layout_splash_screen;
    }

    @Override
    protected int backgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int activityBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 禁用系统的切换动画
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        ListenerRegistry.shared.flushStartFlowCreate();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for every destroyed instance, including one the guard closed at once. So such a
        // duplicate also clears the stamp of the instance still showing.
        lastShowAdPageActivityMiss = -1;
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    private void init() {
        mSplashScreen = findViewById(R.id.view_splash);
        mSplashScreen.setCallback(new SplashScreen.SplashCallback() {
            @Override
            public void onSplashStart() {
                // Splash-start listeners are flushed here, when the SplashScreen reports that it
                // began, not when the activity is created.
                ListenerRegistry.shared.flushSplashStart();
            }

            @Override
            public void onSplashFinished() {
                finish();
            }

            @Override
            public boolean shouldDeferFinish(Runnable onSplashScreenInVisible) {
                // Returning false declines to defer the finish, and the runnable is not kept.
                return false;
            }

            @Override
            public void onSplashEnd() {
            }
        });

        if (requestStoragePermission) {
            // The answer arrives in onRequestPermissionsResult with code 2. The dialog-shown
            // report below is sent right after asking, without waiting for that answer.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE_PERMISSION);
            trackShowDialogSensor();
        }

        if (addWidget) {
            ComponentManager.ComponentProvider provider = ComponentManager.INSTANCE;
            IYYWService yywService = provider.getCurrent().getYywService();
            // When getYywService returns a YYWEmptyService, each call goes to getEmptyService
            // instead. Exactly one service gets startSplash when AdGate is ready, or a background
            // signal when it is not.
            if (AdGate.getInstance().isReady()) {
                if (yywService instanceof YYWEmptyService) {
                    provider.getCurrent().getEmptyService().startSplash();
                } else {
                    provider.getCurrent().getYywService().startSplash();
                }
            } else {
                if (yywService instanceof YYWEmptyService) {
                    provider.getCurrent().getEmptyService().onAppBackground();
                } else {
                    provider.getCurrent().getYywService().onBackground();
                }
            }
        }
    }

    private static void saveDenied() {
        // Stores the current wall-clock time in milliseconds under a key from StringDecryptor,
        // then commits the preferences in the background.
        SharedPrefs pre = SharedPrefs.forApp(AppHelper.getApplication());
        pre.putLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        pre.commitInBackground();
    }

    @Override
    protected void initView() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: a launch accepted at 50000 ms and a relaunch at 50400 ms give 400 < 1000, so
        // the duplicate finishes without init and without a splash.
        if (elapsedRealtime - lastShowAdPageActivityMiss < 1000) {
            finish();
            return;
        }
        lastShowAdPageActivityMiss = elapsedRealtime;
        init();
    }

    @Override
    public void finish() {
        // Finish listeners are flushed before the result is set, both on the guard path and after
        // the splash.
        ListenerRegistry.shared.flushStartFlowFinish();
        setResult(Activity.RESULT_OK, null);
        super.finish();

        // 禁用系统的切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        ActivityUtils.setupActivity(this);
        BarUtils.setStatusBarLightMode(this, false);
        if (BarUtils.isNavBarVisible(this)) {
            BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000));
        }
    }

    /**
     * Public and non-final, so the request in init asks for whatever array this holds at that
     * moment.
     */
    public static String[] PERMISSIONS_STORAGE = {};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            JSONObject attr = new JSONObject();
            // If any put throws JSONException, the exception is swallowed and neither service
            // receives the object.
            try {
                attr.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                attr.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                attr.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // An empty grantResults, as delivered when the request is interrupted, counts as
                // denied. Only the first entry is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    attr.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    attr.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                ComponentManager.ComponentProvider provider = ComponentManager.INSTANCE;
                provider.getCurrent().getYywService().applyBootConfig(attr);
                provider.getCurrent().getEmptyService().onBootConfig(attr);
            } catch (JSONException ignored) {
            }
        }
    }

    private void trackShowDialogSensor() {
        // Builds three fixed key/value pairs and sends the same object to both services, like the
        // permission result but without a grant entry. A JSONException drops the report silently.
        JSONObject attr = new JSONObject();
        try {
            attr.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            attr.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            attr.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            ComponentManager.ComponentProvider provider = ComponentManager.INSTANCE;
            provider.getCurrent().getYywService().applyBootConfig(attr);
            provider.getCurrent().getEmptyService().onBootConfig(attr);
        } catch (JSONException ignored) {
        }
    }
}
