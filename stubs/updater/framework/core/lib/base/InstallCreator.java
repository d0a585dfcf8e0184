// Stand-in for the renamed update library (updater.framework.*, not served here): offers a downloaded file for installing.
package updater.framework.core.lib.base;

import java.io.File;

import updater.framework.core.lib.model.UpdateRequest;

public abstract class InstallCreator {

    public abstract void install(UpdateRequest update, File file);
}
