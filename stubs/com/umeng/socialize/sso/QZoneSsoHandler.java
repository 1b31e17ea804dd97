// Stand-in for Umeng social's QZoneSsoHandler (the Umeng SDK can't be had here).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    /**
     * Arguments ignored; Umeng's keeps them.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
