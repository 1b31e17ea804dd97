/*
 * Handles a button in the update dialog. Status 5 only logs; any other status shows a long toast
 * and exits the app one second later.
 */
package com.obvovik.dabai.activity;

import android.os.Handler;

import com.umeng.update.UmengDialogButtonListener;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;

class SplashUpdateDialogListener implements UmengDialogButtonListener
{
    final SplashActivity activity;

    SplashUpdateDialogListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(int status)
    {
        switch (status)
        {
            default:
            {
                LogUtil.logInfo(SplashActivity.TAG, "不升级，退出");
                ToastUtil.showLongToast(activity.mContext, "非常抱歉，您需要更新应用才能继续使用");
                // The one-second delay leaves time to read the toast before SplashExitRunnable
                // finishes every activity.
                new Handler().postDelayed(new SplashExitRunnable(this), 1000L);
                break;
            }
            case 5:
            {
                LogUtil.logInfo(SplashActivity.TAG, "点击升级");
            }
        }
    }
}
