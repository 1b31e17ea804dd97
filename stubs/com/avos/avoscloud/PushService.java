// Stand-in for LeanCloud's PushService (the LeanCloud SDK can't be had here): a notification is a
// device matter, so subscribing does nothing.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {
    public static void subscribe(Context context, String channel, Class<? extends Activity> openActivity) {
    }
}
