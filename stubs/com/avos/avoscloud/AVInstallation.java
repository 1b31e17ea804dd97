// Stand-in for LeanCloud's AVInstallation (the LeanCloud SDK can't be had here): only the query the push uses.
package com.avos.avoscloud;

public class AVInstallation {
    /**
     * Unlike LeanCloud, where this query targets the installation class, the stub returns a bare
     * AVQuery.
     */
    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<AVInstallation>();
    }
}
