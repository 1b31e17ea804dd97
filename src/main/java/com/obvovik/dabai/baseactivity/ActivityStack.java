/*
 * Static, unsynchronized list shared by every screen and kept current by lifecycle callbacks.
 * finishAll only asks each activity to finish, so entries stay listed until each activity's
 * onDestroy removes it.
 */
package com.obvovik.dabai.baseactivity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有打开的界面：BaseActivity在onCreate中加入，在onDestroy中移除。
 */
public class ActivityStack {
    public static List<Activity> activities = new ArrayList<Activity>();

    /**
     * 结束所有界面（退出登录、强制更新时）。
     */
    public static void finishAll() {
        // A copy, because each finished screen removes itself in onDestroy.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
