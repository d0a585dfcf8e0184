// Stand-in for the renamed update library (updater.framework.*, not served here): a download's progress, on the main thread.
package updater.framework.core.lib.callback;

import java.io.File;

public interface DownloadCallback {

    void onStart();

    void onProgress(long current, long total);

    void onComplete(File file);

    void onError(Throwable t);
}
