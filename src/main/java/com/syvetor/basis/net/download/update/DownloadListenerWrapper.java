/*
 * Adapts a ready-made DownloadCallback to the DownloadListener factory form.
 */
package com.syvetor.basis.net.download.update;

import updater.framework.core.lib.base.DownloadListener;
import updater.framework.core.lib.callback.DownloadCallback;
import updater.framework.core.lib.model.UpdateRequest;

public class DownloadListenerWrapper extends DownloadListener {
    private final DownloadCallback callback;

    public DownloadListenerWrapper(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public DownloadCallback create(UpdateRequest update) {
        // Every update request gets this same instance, so any state inside the callback is shared
        // across downloads.
        return callback;
    }
}
