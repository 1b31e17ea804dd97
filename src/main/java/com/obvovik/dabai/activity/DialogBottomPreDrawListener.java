package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.obvovik.dabai.util2.ScreenUtil;
import com.obvovik.dabai.util.ViewUtil;

class DialogBottomPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final DialogActivity activity;

    DialogBottomPreDrawListener(DialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onPreDraw()
    {
        // Runs its body once; isClicked doubles as the flag that tickCountA has been measured.
        if (!activity.isClicked)
        {
            activity.isClicked = true;
            activity.tickCountA = activity.pointsGainText.getBottom();
            // isAnimating is set by the top listener, so whichever listener runs second sizes the
            // bubble.
            if (activity.isClicked && activity.isAnimating)
            {
                ViewUtil.setSize(activity.bubbleLayout, ScreenUtil.getScreenHeight(activity.mContext) - activity.tickCountA - activity.tickCountB + 26, ScreenUtil.getScreenWidth(activity.mContext));
                ViewUtil.setMargins(activity.bubbleLayout, 0, ScreenUtil.dpToPx(15), 0, activity.tickCountA + activity.tickCountB);
            }
        }
        return true;
    }
}
