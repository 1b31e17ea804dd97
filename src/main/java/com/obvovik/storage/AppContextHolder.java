/*
 * Keeps the application context rather than the passed one, so SpCache can open preferences
 * without an Activity.
 */
package com.obvovik.storage;

import android.content.Context;

/**
 * Application上下文管理
 *
 */

public class AppContextHolder {
    static Context appContext = null;

    public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

}
