/*
 * Places update packages in one fixed subfolder of the cache directory, with no per-app folder and
 * no cleanup of older versions. Both overrides build the same path, a decrypted prefix plus the
 * version name inside that folder, after making sure the folder exists.
 */
package com.syvetor.basis.net.download.update;

import updater.framework.core.lib.base.FileCreator;

import android.content.Context;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.ResponseDecoder;
import com.syvetor.vipgift.StringDecryptor;

import java.io.File;

public class UpdateFileProvider extends FileCreator {
    /**
     * Uses external cache when mounted and internal cache otherwise, and builds a new File on
     * every call.
     */
    private File getRootDir() {
        Context context = AppHelper.getApplication();
        File fileDir = context.getExternalCacheDir();
        if (fileDir == null) {
            fileDir = context.getCacheDir();
        }
        File rootDir = new File(fileDir, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return rootDir;
    }

    @Override
    public File getDownloadFile(updater.framework.core.lib.model.UpdateRequest update) {
        File file = getRootDir();
        ResponseDecoder.prepareDir(getRootDir().getAbsolutePath());
        // mkdirs just returns false when the folder already exists, so repeated calls are
        // harmless.
        file.mkdirs();
        file = new File(file, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + update.getVersionName());
        return file;
    }

    @Override
    public File getInstallFile(updater.framework.core.lib.model.UpdateRequest update) {
        File file = getRootDir();
        ResponseDecoder.prepareDir(getRootDir().getAbsolutePath());
        file.mkdirs();
        // This path equals the download path, so the package is installed from where it was
        // downloaded.
        file = new File(file, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + update.getVersionName());
        return file;
    }
}
