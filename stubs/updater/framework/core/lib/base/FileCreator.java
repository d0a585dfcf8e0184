// Stand-in for the renamed update library (updater.framework.*, not served here): where a download is written and where the finished file goes.
package updater.framework.core.lib.base;

import java.io.File;

import updater.framework.core.lib.model.UpdateRequest;

public abstract class FileCreator {

    public abstract File getDownloadFile(UpdateRequest update);

    public abstract File getInstallFile(UpdateRequest update);
}
