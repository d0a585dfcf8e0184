package com.syvetor.basis.net.download.update;

import updater.framework.plugin.lib.base.FileCreator;

import android.content.Context;

import com.syvetor.basis.utils.ResponseDecoder;
import com.syvetor.vipgift.StringDecryptor;

import java.io.File;

import org.lzh.framework.updatepluginlib.util.ii1ll_2;

public class UpdateFileProvider extends FileCreator {
    private File getRootDir() {
        Context context = ii1ll_2.IIiliI1lI1L().Ii1liiii();
        File fileDir = context.getExternalCacheDir();
        if (fileDir == null) {
            fileDir = context.getCacheDir();
        }
        File rootDir = new File(fileDir, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return rootDir;
    }

    @Override
    public File getDownloadFile(updater.framework.plugin.lib.model.Update update) {
        File file = getRootDir();
        ResponseDecoder.prepareDir(getRootDir().getAbsolutePath());
        file.mkdirs();
        file = new File(file, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + update.getVersionName());
        return file;
    }

    @Override
    public File getInstallFile(updater.framework.plugin.lib.model.Update update) {
        File file = getRootDir();
        ResponseDecoder.prepareDir(getRootDir().getAbsolutePath());
        file.mkdirs();
        file = new File(file, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + update.getVersionName());
        return file;
    }
}
