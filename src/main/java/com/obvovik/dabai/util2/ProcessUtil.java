/*
 * Decides whether this app's process is in the background by finding it in ActivityManager's
 * running process list and checking its importance.
 */
package com.obvovik.dabai.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ProcessUtil {
    /**
     * 判断app是否处于后台运行状态
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo app : runningApps) {
            // Only the process named exactly as the package is checked; a process whose name adds
            // a suffix to the package is skipped.
            if (app.processName.equals(context.getPackageName())) {


                Log.i(context.getPackageName(), "此appimportace ="
                        + app.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());


                // Any importance other than IMPORTANCE_FOREGROUND, including visible, counts as
                // background.
                if (app.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + app.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + app.processName);
                    return false;
                }
            }
        }
        // If no matching process is listed, the app is reported as in the foreground.
        return false;
    }
}
