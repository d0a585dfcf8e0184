// Stand-in for the renamed update library (updater.framework.*, not served here): gives the callback that shows one download's progress.
package updater.framework.core.lib.base;

import updater.framework.core.lib.callback.DownloadCallback;
import updater.framework.core.lib.model.UpdateRequest;

public abstract class DownloadListener {

    public abstract DownloadCallback create(UpdateRequest update);
}
