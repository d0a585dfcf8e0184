/*
 * Runs one-time SDK startup and gates other work on it. init checks the app name, stores the
 * application context and an MMKV store, and configures LiLiL. It then asks LiLiL for a device id,
 * and the answer arrives in onDeviceIdReady. That callback retries once on an unusable id, passes
 * a usable one to GZSyhManager, sets the ready flag, runs queued tasks and reports activation.
 * runWhenReady either runs a task at once or queues it, so the ready flag and the task list are
 * shared between callers and the callback.
 */
package com.syvetor.gzsyhsdk.cache;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.LiLiL;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.device.DeviceInfo;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.gzsyhsdk.report2.DeviceActivator;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.InitParams;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkInitializer {
    private static volatile SdkInitializer instance;
    private Context context;
    private MMKV kv;
    /**
     * Counts unusable device-id results. Only the first one triggers a retry.
     */
    private int initAttempts = 0;

    // 使用 AtomicBoolean 作为“门卫”，确保初始化流程和准备状态的读写是线程安全的
    private AtomicBoolean ready = new AtomicBoolean(false);

    // 使用 volatile 保证cdId在多线程间变更的可见性
    private volatile String cachedCdId = null;

    // 使用线程安全的 List 来存放待处理任务，规避并发安全问题
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();

    private List<Callback<Boolean>> listeners = new CopyOnWriteArrayList<>();


    /**
     * 处理设备ID获取结果的统一回调逻辑。
     * @param startTime 请求开始时的时间戳。
     * @param deviceId  SDK返回的设备ID。
     */
    private void onDeviceIdReady(long startTime, String deviceId) {
        // 检查 deviceId 是否有效（非空且不全为0）
        boolean isDeviceIdValid = !TextUtils.isEmpty(deviceId) && !deviceId.trim().chars().allMatch(ch -> ch == '0');

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + deviceId;

        // Worked cases: "" is invalid, " 000 " trims to "000" with every char '0' so it is
        // invalid, and "0a0" is valid.
        if (!isDeviceIdValid) {
            String warningMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // The warning toast appears only in debug builds while the app is in the foreground.
            if (LogSwitch.isDebug() && DeviceInfo.isForeground(context)) {
                ToastUtils.show(context, warningMsg, true);
            }

            // 只在第一次获取失败时重试
            if (++initAttempts <= 1) {
                // Trace: a first bad result makes initAttempts 1, and 1 <= 1, so a fresh request
                // starts and ready stays false. A second bad result makes it 2, so the flow falls
                // through: ready is set and tasks run, but no cdId is applied.
                requestDeviceId();
                return; // 结束本次回调，等待重试的结果
            }

            // 如果重试了一次仍然失败，继续执行后续流程，但不调用 applyCdId。

        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

            // 使用最新的deviceId更新全局的cdId
            applyCdId(deviceId);
        }

        // --- 以下是无论有效无效都要执行的后续流程 ---

        // 耗时统计
        long durationMs = SystemClock.elapsedRealtime() - startTime;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // After a retry, startTime comes from the retried request, because requestDeviceId
        // captures a new start time on every call.
        String durationTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + durationMs + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // 标记初始化完成
       ready.set(true);

        // 统一处理任务队列
        if (!pendingTasks.isEmpty()) {
            // 逐个取出再执行，与 runWhenReady 同时取同一任务时只执行一次
            for (Runnable task : pendingTasks) {
                // remove returning true decides ownership, so a task that both this loop and
                // runWhenReady see runs exactly once. The iterator works on a snapshot, so tasks
                // added mid-loop are handled by runWhenReady's own recheck.
                if (pendingTasks.remove(task)) {
                    task.run();
                }
            }
        }
        // Runs after the queued tasks and reports whether a usable id was obtained.
        DeviceActivator.reportActivation(isDeviceIdValid);
    }



    /**
     * Double-checked locking. The volatile field lets other threads see a fully constructed
     * instance.
     */
    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * 向SDK请求设备ID。
     * 它将SDK返回的结果传递给 onDeviceIdReady 进行处理。
     */
    private void requestDeviceId() {
        long startWaitMs = SystemClock.elapsedRealtime();
        // Captures startWaitMs per request and hands the result to onDeviceIdReady, which runs on
        // whatever thread delivers this callback.
        LiLiL.ll11I(this.context, SdkFacade.getSdkToken(), null, 1, deviceId -> {
            onDeviceIdReady(startWaitMs, deviceId);
        });
    }

    private void reportCdId(String deviceId) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 应用新的cdId。
     * 被 onDeviceIdReady 在确认deviceId有效后调用。
     */
    private void applyCdId(String deviceId) {
        // onDeviceIdReady passes only ids that passed its validity check, so this early return is
        // not reached from there.
        if (deviceId == null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
           return;
        }

        // Writes the id into GZSyhManager only when it differs from the stored cdId, so a repeated
        // identical id changes nothing.
        if (!deviceId.equals(GZSyhManager.Companion.getInstance().getCdId())) {
            GZSyhManager.Companion.getInstance().setCdId(deviceId);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        }
    }

    /**
     * If the app name is empty, init returns before storing the context or requesting an id. ready
     * then never becomes true, and queued tasks stay pending.
     */
    public void init(Application application, InitParams initParams) {

        String appName = initParams.getAppName();
        if (TextUtils.isEmpty(appName)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }

        this.context = application;
        this.kv = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // 初始化LiLiL
        LiLiL.iIliIi(application,appName);

        LiLiL.i1IiILl11il1(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        LiLiL.i1IiILl11il1(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // Must come last: the request passes the context stored above and relies on LiLiL having
        // been initialized with the app name.
        requestDeviceId();
    }

    public void runWhenReady(Runnable task) {
        // Once ready, the task runs synchronously on the caller's thread, and a null task is
        // ignored.
        if (ready.get()) {
            if (task != null) {
                task.run();
            }

        } else {
            pendingTasks.add(task);
            // 加入时恰好已就绪：队列可能已处理完，由这里取出执行
            if (ready.get() && pendingTasks.remove(task)) {
                task.run();
            }
        }
    }


}
