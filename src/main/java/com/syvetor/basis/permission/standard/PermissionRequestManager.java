/*
 * Gates one runtime permission request. When the permission is already granted, requestPermission
 * runs the callback and returns. Otherwise, if the stored denial time is 0 or at least a day old,
 * it records a request time, schedules the delayed banner through TipDelayer and asks through
 * PermissionUtils. Inside that window it runs deniedCallback and offers a dialog that leads to
 * system settings instead. Timestamps persist in MMKV, and two of them are mirrored in fields that
 * the constructor loads and recordTime updates.
 */
package com.syvetor.basis.permission.standard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class PermissionRequestManager {
    /**
     * 86,400,000 ms, well within int range.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile PermissionRequestManager sInstance;
    private final TipDelayer tipDelayer;

    private PermissionRequestManager() {
        MMKV sp = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Missing keys read as 0, which requestPermission treats as never denied.
        lastRequestTime = sp.getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
        lastDeniedTime = sp.getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
        tipDelayer = new TipDelayer();
    }

    public static PermissionRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (PermissionRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new PermissionRequestManager();
                }
            }
        }
        return sInstance;
    }

    private static final String PREF_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private interface PrefKeys {
        String TIP_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    private void showSettingsDialog(Context context, String tip) {
        TipDialog dialog = new TipDialog(context);
        // The confirm action opens the settings screen named by the decrypted action, for this
        // package's URI, and the cancel action does nothing.
        dialog.show(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), tip, () -> {
            ToastUtils.showShort(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            intent.setData(Uri.fromParts(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), context.getPackageName(), null));
            // NEW_TASK lets this start work when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, () -> {
        });
    }

    private long lastRequestTime;
    private long lastDeniedTime;

    public void dismissTip() {
        tipDelayer.cancel();
    }

    public long getLastTime(String key) {
        // Reads straight from storage on each call, not from the cached fields.
        return KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).getLong(key, 0);
    }

    public void recordTime(String key) {
        long now = System.currentTimeMillis();
        KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).putLong(key, now);
        // Always persists first; only the two recognised keys also refresh the in-memory fields
        // that requestPermission checks.
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(key)) {
            lastRequestTime = now;
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(key)) {
            lastDeniedTime = now;
        }
    }

    public void showTip(String tip) {
        tipDelayer.showDelayed(tip);
    }

    public void requestPermission(Context context, String tip, Runnable callback, Runnable deniedCallback) {
        // A granted permission skips the tip, the timestamps and the system prompt, and the
        // callback runs synchronously.
        if (PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            callback.run();
            return;
        }
        String tipText = TextUtils.isEmpty(tip)
                ? StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                : tip;
        if (lastDeniedTime == 0
                || System.currentTimeMillis() - lastDeniedTime >= ONE_DAY_MILLIS) { // 距离上次拒绝超过1天
            recordTime(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            showTip(tipText);
            // Start time of the request, used by the 500 ms check in onDenied.
            long time = System.currentTimeMillis();
            PermissionUtils.permission(
                            PermissionConstants.getPermissions(
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            )
                    )
                    .rationale((activity, task) -> {
                        // Continues the request whenever a rationale is needed, without any UI of
                        // its own.
                        task.again(true);
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> granted) {
                            // Removes a banner still pending or finishes one already shown.
                            dismissTip();
                            callback.run();

                        }

                        @Override
                        public void onDenied(@NonNull List<String> allDenied,
                                             @NonNull List<String> denied) {
                            dismissTip();
                            boolean hasPermanentDenied = !allDenied.isEmpty();
                            boolean hasTemporaryDenied = !denied.isEmpty();
                            if (hasPermanentDenied && hasTemporaryDenied) {
                                // TipDelayer waits the same 500 ms, so a result this fast arrives
                                // before any banner appeared. Example: a result after 120 ms shows
                                // the settings dialog; one after 3 s does not.
                                if (System.currentTimeMillis() - time < 500) {

                                    showSettingsDialog(context, tipText);
                                }
                            }
                            // Runs on every denial, whether or not the dialog was shown.
                            deniedCallback.run();
                        }
                    }).theme(ScreenUtils::setFullScreen
                    ).request();
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // Within the cooldown no system prompt is made; deniedCallback runs before the dialog
            // is shown.
            deniedCallback.run();
            // 展示去系统设置弹窗
            showSettingsDialog(context, tipText);
        }
    }
}
