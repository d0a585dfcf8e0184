/*
 * Installs a downloaded update by passing the file's absolute path and the application to
 * AppHelper.installApk; the update request is ignored.
 */
package com.syvetor.basis.net.download.update;

import updater.framework.core.lib.base.InstallCreator;
import updater.framework.core.lib.model.UpdateRequest;

import com.syvetor.basis.utils.AppHelper;

import java.io.File;

public class NotificationInstallCreator extends InstallCreator {

    @Override
    public void install(UpdateRequest update, File file) {
        AppHelper.installApk(file.getAbsolutePath(), AppHelper.getApplication());
    }
}
