// Stand-in for Umeng social's UMSsoHandler (the Umeng SDK can't be had here): a platform handler that
// signs in nowhere.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    /**
     * Registers nothing, unlike Umeng's, which adds the handler.
     */
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
