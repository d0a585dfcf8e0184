/*
 * Enqueues file downloads with the system DownloadManager on a background thread, installs each
 * finished file through AppHelper.installApk, and launches a package when an install broadcast
 * names one that was requested with launchAfterInstall. The constructor registers two receivers.
 * packageByDownloadId links each enqueued id to its package, so the completion receiver can remove
 * it from pendingDownloadPackages. After each handled broadcast, if both pending lists are empty,
 * the receivers are unregistered and the singleton is cleared, so the next getInstance builds a
 * fresh helper. The lists are synchronized because worker threads add to them while receivers
 * remove from them.
 */
package com.syvetor.basis.net.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.AppInstaller;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过downloadManager下载的统一封装，下载完成后安装apk，安装完成后可启动应用
 *
 */

public class DownloadHelper {

    private static final String downloadDir;

    static {
        // Relative path under the app's external files directory, starting with the standard
        // Downloads directory name.
        downloadDir = Environment.DIRECTORY_DOWNLOADS + File.separator + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    private Context context;
    private DownloadManager downloadManager;
    private List<String> pendingDownloadPackages;
    private List<String> pendingInstallPackages;
    /**
     * Id-to-package entries are added per tracked download and removed only by the clear in
     * unregisterReceivers.
     */
    private ConcurrentHashMap<Long, String> packageByDownloadId;
    private BroadcastReceiver installReceiver;
    private BroadcastReceiver downloadCompleteReceiver;

    private DownloadHelper(Context context) {
        // Holds the application context, so the long-lived singleton never keeps an activity
        // alive.
        this.context = context.getApplicationContext();
        this.pendingDownloadPackages = Collections.synchronizedList(new ArrayList<>());
        this.pendingInstallPackages = Collections.synchronizedList(new ArrayList<>());
        this.packageByDownloadId = new ConcurrentHashMap<>();
        registerReceivers();
    }

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed helper to
     * other threads.
     */
    private static volatile DownloadHelper instance;

    /**
     * Does nothing when no helper exists; otherwise it drops receivers and all pending state.
     */
    public static void release() {
        if (instance != null) {
            instance.unregisterReceivers();
        }
    }

    /**
     * The context argument is used only when a new helper is built; otherwise the existing one is
     * returned as is.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }

        return instance;
    }

    private void registerReceivers() {
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent.getAction().equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // Package broadcasts for packages that were not requested with
                    // launchAfterInstall are ignored.
                    if (pendingInstallPackages.contains(packageName)) {
                        AppInstaller.launchApp(context, packageName);
                        pendingInstallPackages.remove(packageName);
                        finishIfIdle();
                    }
                }
            }
        };

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        packageFilter.addDataScheme(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        registerExported(installReceiver, packageFilter);

        downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent.getAction().equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    // Falls back to -1 when the extra is absent.
                    long downloadId = intent.getLongExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = null;
                    String downloadedApkPath = null;
                    try {
                        c = downloadManager.query(query);
                        // Only the first row is read; its column named by the decrypted string
                        // supplies the local path handed to installApk.
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            downloadedApkPath = c.getString(columnIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    if (downloadedApkPath != null) {
                        AppHelper.installApk(downloadedApkPath, DownloadHelper.this.context);
                    }

                    // For an id this helper never tracked, get returns null and remove changes
                    // nothing, yet finishIfIdle still runs and can unregister the receivers when
                    // nothing is pending.
                    String packageName = packageByDownloadId.get(downloadId);
                    pendingDownloadPackages.remove(packageName);
                    finishIfIdle();
                }
            }
        };

        IntentFilter downloadCompleteFilter = new IntentFilter(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        registerExported(downloadCompleteReceiver, downloadCompleteFilter);
    }

    private void registerExported(BroadcastReceiver receiver, IntentFilter filter) {
        // Android 13 and later require receivers registered at runtime to state whether they are
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceivers() {
        context.unregisterReceiver(installReceiver);
        context.unregisterReceiver(downloadCompleteReceiver);

        pendingDownloadPackages.clear();
        pendingInstallPackages.clear();
        packageByDownloadId.clear();
        // Clearing the singleton lets the next getInstance register receivers again.
        instance = null;
    }

    private void finishIfIdle() {
        // Example: one download with launchAfterInstall. Completion empties
        // pendingDownloadPackages, but the package stays in pendingInstallPackages, so the
        // receivers stay until its install broadcast arrives.
        if (pendingDownloadPackages.isEmpty() && pendingInstallPackages.isEmpty()) {
            unregisterReceivers();
        }
    }

    private void enqueueDownload(final String fileName, final String url, String packageName, boolean launchAfterInstall) {
        // Fetched lazily on the first enqueue; the completion receiver also uses this field.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }

        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            // A null fileName becomes the current millisecond count. The suffix is appended only
            // when missing, so "x" and "x" plus the suffix map to the same file.
            String name = fileName == null ?  String.valueOf(System.currentTimeMillis()) : fileName;
            if(!name.endsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))){
                name = name + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            // getExternalFilesDir creates a directory at this path, and the delete removes it so
            // DownloadManager can write a file of that name there. A null return throws, and the
            // catch below handles it.
            File outputFile = context.getExternalFilesDir(downloadDir + File.separator + name);
            if (outputFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                outputFile.delete();
            }

            request.setDestinationInExternalFilesDir(context, downloadDir, name);
            request.setDescription((fileName != null ? fileName : "") + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);

            long downloadId = downloadManager.enqueue(request);

            // Downloads without a package name are not tracked, so their completion never changes
            // the pending lists.
            if (!TextUtils.isEmpty(packageName)) {
                packageByDownloadId.put(downloadId, packageName);
                pendingDownloadPackages.add(packageName);
                if (launchAfterInstall) {
                    pendingInstallPackages.add(packageName);
                }
            }
        } catch (Exception e) {
            // This code runs on the worker thread started by download, so the toast is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(context, fileName + StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns at once; a failure to enqueue is reported only through the toast in enqueueDownload.
     */
    public void download(final String fileName, final String url, final String packageName, final boolean launchAfterInstall) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                enqueueDownload(fileName, url, packageName, launchAfterInstall);
            }
        }).start();
    }

}
