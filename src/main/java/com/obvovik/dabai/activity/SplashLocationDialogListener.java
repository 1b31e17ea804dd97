/*
 * Handles a button in the update dialog. Status 5 only logs.
 */
package com.obvovik.dabai.activity;

import com.umeng.update.UmengDialogButtonListener;
import com.obvovik.dabai.util.LogUtil;

class SplashLocationDialogListener implements UmengDialogButtonListener
{
    final SplashActivity activity;

    SplashLocationDialogListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(int status)
    {
        switch (status)
        {
            // Any other status starts the location client and asks for a fix. The return skips the
            // log line that case 5 falls through to.
            default:
                activity.locationClient.start();
                activity.locationClient.requestLocation();
                return;
            case 5:
        }
        LogUtil.logInfo(SplashActivity.TAG, "点击升级");
    }
}
