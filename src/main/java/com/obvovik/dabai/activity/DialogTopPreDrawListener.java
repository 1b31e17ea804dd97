package com.obvovik.dabai.activity;

import android.view.ViewTreeObserver;

import com.obvovik.dabai.util2.ScreenUtil;
import com.obvovik.dabai.util.ViewUtil;

class DialogTopPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final DialogActivity activity;

    DialogTopPreDrawListener(DialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw()
    {
        // Runs its body once; isAnimating doubles as the flag that tickCountB, the top of
        // tipsLayout, was measured.
        if (!activity.isAnimating)
        {
            activity.isAnimating = true;
            activity.tickCountB = activity.tipsLayout.getTop();
            // Same sizing as the bottom listener; it applies only if that one has already stored
            // tickCountA.
            if (activity.isClicked && activity.isAnimating)
            {
                ViewUtil.setSize(activity.bubbleLayout, ScreenUtil.getScreenHeight(activity.mContext) - activity.tickCountA - activity.tickCountB + 26, ScreenUtil.getScreenWidth(activity.mContext));
                ViewUtil.setMargins(activity.bubbleLayout, 0, ScreenUtil.dpToPx(15), 0, activity.tickCountA + activity.tickCountB);
            }
        }
        return true;
    }
}
