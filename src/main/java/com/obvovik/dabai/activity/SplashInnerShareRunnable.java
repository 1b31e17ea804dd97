/*
 * Started from SplashActivity's LocationReceiver. It holds the splash for at least two seconds,
 * then sends the user to registration when no customer id or mobile is stored, or saves both and
 * starts the conversation otherwise.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.util2.StringUtil;

class SplashInnerShareRunnable implements Runnable
{
    final SplashActivity.LocationReceiver parent;

    SplashInnerShareRunnable(SplashActivity.LocationReceiver locationReceiver)
    {
        this.parent = locationReceiver;
    }

    @Override
    public void run()
    {
        // Keep the splash screen visible for at least two seconds
        long time = System.currentTimeMillis() - parent.activity.startTime;
        if (2000L - time > 0L)
        {
            try
            {
                // Thread.sleep blocks whichever thread runs this. For example, if 500 ms have
                // passed it sleeps 1500 ms; at 2000 ms or more it does not sleep.
                Thread.sleep(2000L - time);
            } catch (InterruptedException e)
            {
                // If interrupted, it logs the stack trace and carries on early.
                e.printStackTrace();
            }
        }
        String customerId = (String) PreferenceUtil.getValue(parent.activity.mContext, AppConstants.CUSTOMER_ID_KEY, "");
        String mobile = (String)PreferenceUtil.getValue(parent.activity.mContext, AppConstants.MOBILE_KEY, "");
        // Registration is chosen only when both values are empty. If either is set, both are
        // saved, even if one is empty.
        if ((StringUtil.isEmpty(customerId)) && (StringUtil.isEmpty(mobile)))
        {
            LogUtil.logInfo(SplashActivity.TAG, "share信息为空，进入注册");
            parent.activity.openActivity(RegisterActivity.class);
            parent.activity.finish();
        }
        else
        {
            LogUtil.logInfo(SplashActivity.TAG, "share信息不为空，进入聊天");
            MyApplication.getDataHelper().saveCustomerId(customerId);
            MyApplication.getDataHelper().saveMobile(mobile);
            // The splash activity is not finished on this path.
            parent.activity.initConversation();
        }
    }
}
