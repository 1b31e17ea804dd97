/*
 * When run, shows the activity's loading dialog using the activity's context. Nothing in this
 * class hides it again.
 */
package com.obvovik.dabai.activity;

class CouponLevelRefreshRunnable implements Runnable
{
    final CouponLevelActivity activity;

    CouponLevelRefreshRunnable(CouponLevelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadingDialog.showLoading(activity.mContext, "");
    }
}
