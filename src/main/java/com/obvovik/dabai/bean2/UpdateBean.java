/*
 * Holds a version string and a download url; getVersionCode returns the same version string as
 * getVersion, not a separate numeric code.
 */
package com.obvovik.dabai.bean2;

public class UpdateBean {

    private String version;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersionCode() {
        return version;
    }
}
