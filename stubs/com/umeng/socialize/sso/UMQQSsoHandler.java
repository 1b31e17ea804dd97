// Stand-in for Umeng social's UMQQSsoHandler (the Umeng SDK can't be had here).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    /**
     * Arguments ignored; Umeng's keeps them.
     */
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
