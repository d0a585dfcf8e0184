// Stand-in for the renamed update library (updater.framework.*, not served here): downloads the requested file
// on a worker thread into the FileCreator's download file, reports start/progress/end on the main thread to the
// config's DownloadCallback and the DownloadListener's callback, moves it to the install file and hands it to the InstallCreator.
package updater.framework.core.lib.launcher;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import updater.framework.core.lib.UpdateConfig;
import updater.framework.core.lib.callback.DownloadCallback;
import updater.framework.core.lib.model.UpdateRequest;

public class UpdateLauncher {

    private static final UpdateLauncher INSTANCE = new UpdateLauncher();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UpdateLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(UpdateRequest update, UpdateConfig config) {
        List<DownloadCallback> callbacks = new ArrayList<>();
        if (config.getDownloadCallback() != null) {
            callbacks.add(config.getDownloadCallback());
        }
        if (config.getDownloadListener() != null) {
            DownloadCallback callback = config.getDownloadListener().create(update);
            if (callback != null) {
                callbacks.add(callback);
            }
        }
        new Thread(() -> download(update, config, callbacks), "update-download").start();
    }

    private void download(UpdateRequest update, UpdateConfig config, List<DownloadCallback> callbacks) {
        dispatch(() -> {
            for (DownloadCallback callback : callbacks) {
                callback.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            File downloadFile = config.getFileCreator().getDownloadFile(update);
            File parent = downloadFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(update.getUrl()).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("download of " + update.getUrl() + " answered HTTP " + code);
            }
            long total = connection.getContentLengthLong();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(downloadFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    final long progress = current;
                    dispatch(() -> {
                        for (DownloadCallback callback : callbacks) {
                            callback.onProgress(progress, total);
                        }
                    });
                }
            }
            File installFile = config.getFileCreator().getInstallFile(update);
            if (!installFile.equals(downloadFile)) {
                installFile.delete();
                if (!downloadFile.renameTo(installFile)) {
                    throw new IOException("could not move " + downloadFile + " to " + installFile);
                }
            }
            dispatch(() -> {
                for (DownloadCallback callback : callbacks) {
                    callback.onComplete(installFile);
                }
                if (config.getInstallCreator() != null) {
                    config.getInstallCreator().install(update, installFile);
                }
            });
        } catch (Exception e) {
            dispatch(() -> {
                for (DownloadCallback callback : callbacks) {
                    callback.onError(e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void dispatch(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
