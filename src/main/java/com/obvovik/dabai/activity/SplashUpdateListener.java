/*
 * Receives the update agent's check result. When an update is offered it shows the update dialog;
 * on statuses 1, 2 and 3 it starts the location request that carries the splash flow forward.
 */
package com.obvovik.dabai.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.LogUtil;

class SplashUpdateListener implements UmengUpdateListener
{
    final SplashActivity activity;

    SplashUpdateListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse response)
    {
        switch (status)
        {
            default:
                // Statuses other than 0 to 3 do nothing, so no location request is made.
                return;
            case 0:
                LogUtil.logInfo(SplashActivity.TAG, "有更新");
                // Location is not started here. The flow continues from the dialog's button
                // listener.
                UmengUpdateAgent.showUpdateDialog(MyApplication.getAppContext(), response);
                return;
            case 1:
                LogUtil.logInfo(SplashActivity.TAG, "当前已是最新版");
                activity.locationClient.start();
                activity.locationClient.requestLocation();
                return;
            case 2:
                LogUtil.logInfo(SplashActivity.TAG, "非wifi状态");
                activity.locationClient.start();
                activity.locationClient.requestLocation();
                return;
            // Case 3 falls out of the switch to the statements below, which log and start
            // location.
            case 3:
        }
        LogUtil.logInfo(SplashActivity.TAG, "连接超时，请稍候重试");
        activity.locationClient.start();
        activity.locationClient.requestLocation();
    }
}
