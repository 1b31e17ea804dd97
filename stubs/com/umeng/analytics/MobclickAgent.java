// Stand-in for Umeng analytics' MobclickAgent (the Umeng SDK can't be had here): a no-op.
package com.umeng.analytics;

import android.content.Context;

/**
 * Umeng's real updateOnlineConfig fetches online parameters from its server; this stub fetches
 * nothing.
 */
public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }
}
