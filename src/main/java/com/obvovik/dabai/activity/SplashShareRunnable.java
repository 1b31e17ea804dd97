/*
 * Works like SplashInnerShareRunnable but holds SplashActivity directly. It waits out at least two
 * seconds of splash, then picks registration or the conversation from the stored customer id and
 * mobile.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.util2.StringUtil;

class SplashShareRunnable implements Runnable
{
    final SplashActivity activity;

    SplashShareRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Keep the splash screen visible for at least two seconds
        long time = System.currentTimeMillis() - activity.startTime;
        if (2000L - time > 0L)
        {
            try
            {
                // For example, if 1200 ms have passed since startTime it sleeps 800 ms. An
                // interrupt cuts the wait short and processing continues.
                Thread.sleep(2000L - time);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        String customerId = (String) PreferenceUtil.getValue(activity.mContext, AppConstants.CUSTOMER_ID_KEY, "");
        String mobile = (String)PreferenceUtil.getValue(activity.mContext, AppConstants.MOBILE_KEY, "");
        // Both values must be empty to go to registration. Otherwise both are copied into the data
        // helper before initConversation.
        if ((StringUtil.isEmpty(customerId)) && (StringUtil.isEmpty(mobile)))
        {
            LogUtil.logInfo(SplashActivity.TAG, "share信息为空，进入注册");
            activity.openActivity(RegisterActivity.class);
            activity.finish();
        }
        else
        {
            LogUtil.logInfo(SplashActivity.TAG, "share信息不为空，进入聊天");
            MyApplication.getDataHelper().saveCustomerId(customerId);
            MyApplication.getDataHelper().saveMobile(mobile);
            activity.initConversation();
        }
    }
}
