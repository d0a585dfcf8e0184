/*
 * Resolves where update packages are downloaded to and installed from: a per-app folder under the
 * external cache directory, or under the internal cache when external storage is unavailable.
 * getDownloadFile and getInstallFile both pass through prepareVersionDir, which returns that
 * folder at once and, on a background executor, deletes every plain file whose name differs from
 * the name about to be used. Only the newest package file is kept, and subdirectories are never
 * touched.
 */
package com.syvetor.basis.net.download.update;

import updater.framework.core.lib.base.FileCreator;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.executor.CachedThreadExecutor;
import com.syvetor.vipgift.StringDecryptor;

import java.io.File;

public class UpdateCacheFileProvider extends FileCreator {
    /**
     * Names the child folder under the cache root, so different apps using this provider keep
     * separate caches.
     */
    private final String appName;

    public UpdateCacheFileProvider(String appName) {
        this.appName = appName;
    }

    public static File getAppCacheDir(String appName) {
        // getExternalCacheDir returns null when shared storage is not mounted, hence the fallback
        // to internal cache.
        File fileDir = AppHelper.getApplication().getExternalCacheDir();
        if (fileDir == null) {
            fileDir = AppHelper.getApplication().getCacheDir();
        }
        // The parent path is the cache path with a decrypted suffix appended as plain text, and
        // appName becomes the child folder.
        File downloadDir = new File(fileDir.getAbsolutePath() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}), appName);
        return downloadDir;
    }

    /**
     * 获取文件过程中，将版本缓存目录下的其他版本缓存文件删除
     */
    private File prepareVersionDir(String version) {
        File cacheDir = getAppCacheDir(appName);
        // Cleanup runs asynchronously, so the caller can create and write the new file before old
        // ones are gone.
        CachedThreadExecutor.getInstance().execute(() -> {
            File[] cacheFiles = cacheDir.listFiles();
            if (cacheFiles != null) {
                for (File cacheFile : cacheFiles) {
                    // The argument is the full file name built by the caller, so the file the
                    // caller is about to use survives while older versions are removed.
                    if (!cacheFile.isDirectory() && !cacheFile.getName().equals(version)) {
                        cacheFile.delete();
                    }
                }
            }
        });
        // Returns the shared app folder, not a per-version subfolder; the version string is used
        // only to filter the cleanup.
        return cacheDir;
    }

    public static String buildVersionDirName(String version) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + version;
    }

    public static String buildFileName(String version) {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + version;
    }

    @Override
    public File getDownloadFile(updater.framework.core.lib.model.UpdateRequest update) {
        File dir = prepareVersionDir(buildVersionDirName(update.getVersionName()));
        // On first use the folder may not exist yet; listFiles then returns null, which the
        // cleanup skips.
        dir.mkdirs();
        File file = new File(dir, buildVersionDirName(update.getVersionName()));
        return file;
    }

    @Override
    public File getInstallFile(updater.framework.core.lib.model.UpdateRequest update) {
        // Mirrors getDownloadFile, but both the cleanup filter and the file name come from
        // buildFileName.
        File dir = prepareVersionDir(buildFileName(update.getVersionName()));
        dir.mkdirs();
        File file = new File(dir, buildFileName(update.getVersionName()));
        return file;
    }
}
