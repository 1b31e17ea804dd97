// Stand-in for LeanCloud's AVOSCloud (the LeanCloud SDK can't be had here): initialize only keeps the
// application context; the in-memory IM replacement (im.v2) needs no keys.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    static Context applicationContext;

    /**
     * The application id and client key are ignored, unlike the LeanCloud SDK, which initializes
     * with them.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }
}
