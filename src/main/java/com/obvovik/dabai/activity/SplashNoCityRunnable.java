/*
 * Holds the splash for at least two seconds, as the share runnables do. It then opens the
 * no-service screen with the stored longitude and latitude strings and closes the splash.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;

import com.obvovik.dabai.util.AppConstants;

class SplashNoCityRunnable implements Runnable
{
    final SplashActivity activity;

    SplashNoCityRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        long time = System.currentTimeMillis() - activity.startTime;
        if (2000L - time > 0L)
        {
            try
            {
                // The thread running this is blocked for the rest of the two seconds. For example,
                // 300 ms elapsed leaves 1700 ms of sleep.
                Thread.sleep(2000L - time);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.LONGITUDE, activity.longitude);
        bundle.putString(AppConstants.LATITUDE, activity.latitude);
        activity.openActivity(NoCityServiceActivity.class, bundle);
        activity.finish();
    }
}
