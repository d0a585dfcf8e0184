// Stand-in for the renamed update library (updater.framework.*, not served here): the file to download.
package updater.framework.core.lib.model;

public class UpdateRequest {

    private boolean silent;
    private String url;
    private String versionName;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }
}
