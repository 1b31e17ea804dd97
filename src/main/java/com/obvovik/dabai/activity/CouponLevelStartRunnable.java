package com.obvovik.dabai.activity;

import com.obvovik.dabai.util.LogUtil;

class CouponLevelStartRunnable implements Runnable
{
    final CouponLevelActivity activity;

    CouponLevelStartRunnable(CouponLevelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        LogUtil.logInfo(CouponLevelActivity.TAG, "stringIds=" + activity.combinedIds);
        // mIsRequest blocks a second submit; it is set before submitUpgrade and nothing here
        // clears it.
        if (!activity.mIsRequest)
        {
            activity.mIsRequest = true;
            activity.submitUpgrade();
        }

    }
}
