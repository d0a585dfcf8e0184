// Stand-in for the renamed update library (updater.framework.*, not served here): what one launch uses.
package updater.framework.core.lib;

import updater.framework.core.lib.base.DownloadListener;
import updater.framework.core.lib.base.FileCreator;
import updater.framework.core.lib.base.InstallCreator;
import updater.framework.core.lib.callback.DownloadCallback;

public class UpdateConfig {

    private FileCreator fileCreator;
    private DownloadListener downloadListener;
    private InstallCreator installCreator;
    private DownloadCallback downloadCallback;

    public static UpdateConfig create() {
        return new UpdateConfig();
    }

    public UpdateConfig setFileCreator(FileCreator fileCreator) {
        this.fileCreator = fileCreator;
        return this;
    }

    public FileCreator getFileCreator() {
        return fileCreator;
    }

    public UpdateConfig setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public UpdateConfig setInstallCreator(InstallCreator installCreator) {
        this.installCreator = installCreator;
        return this;
    }

    public InstallCreator getInstallCreator() {
        return installCreator;
    }

    public UpdateConfig setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return this;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }
}
