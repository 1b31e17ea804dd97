// Stand-in for Umeng social's share configuration (the Umeng SDK can't be had here): no sign-in
// service is rebuilt, so no handler ever starts an authorization.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    /**
     * The handler is dropped, unlike Umeng, which registers it for later lookup.
     */
    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}
