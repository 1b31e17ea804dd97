/*
 * Advances the points progress animation one point per tick. When all gained points have been
 * shown, it stops the ticks, sets the final progress and closes the dialog, first opening the
 * level screen if a level was reached.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;

import com.obvovik.dabai.R;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.customview.bubbleview.BubbleLayout;

class DialogProgressRunnable implements Runnable
{
    final DialogActivity activity;

    DialogProgressRunnable(DialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The loop ends only once extraPoints has passed gainPoints. Because extraPoints is
        // incremented after each tick's ratio is set, the last drawn ratio includes extraPoints
        // equal to gainPoints.
        if (activity.extraPoints > activity.gainPoints)
        {
            // Clearing every pending callback and message keeps no further tick from running after
            // the dialog finishes.
            activity.handler.removeCallbacksAndMessages(null);
            activity.handler.removeCallbacks(this);
            BubbleLayout.finished = true;
            // Points reach the next level: the remainder is measured against the next level's range
            if (Integer.parseInt(activity.pointsInfo.getPoints()) + Integer.parseInt(activity.pointsInfo.getGainPoints()) + 1 > Integer.parseInt(activity.pointsInfo.getLevelPoints()))
            {
                // The +1 makes an exact hit a level-up.
                activity.progressRatio = (float)(Integer.parseInt(activity.pointsInfo.getPoints()) + Integer.parseInt(activity.pointsInfo.getGainPoints()) - Integer.parseInt(activity.pointsInfo.getLevelPoints())) / Integer.parseInt(activity.pointsInfo.getNextLevelPoints());
                MyApplication.setScreenDensity(activity.progressRatio);
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.GAME_LEVEL_KEY, activity.pointsInfo.getLevel());
                activity.openActivity(CouponLevelActivity.class, bundle);
            }
            else
            {
                // For example, with points 50, gained 30 and level 100, the check gives 81, which
                // is not above 100, so the ratio is 80 / 100 = 0.8.
                activity.progressRatio = (float)(Integer.parseInt(activity.pointsInfo.getPoints()) + Integer.parseInt(activity.pointsInfo.getGainPoints())) / Integer.parseInt(activity.pointsInfo.getLevelPoints());
                MyApplication.setScreenDensity(activity.progressRatio);
            }
            activity.finish();
            activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        else
        {
            // Each tick draws the points so far plus extraPoints over the current level's total,
            // then reschedules itself at the same interval used for the first tick.
            activity.progressRatio = (float) (Integer.parseInt(activity.pointsInfo.getPoints()) + activity.extraPoints) / Integer.parseInt(activity.pointsInfo.getLevelPoints());
            activity.extraPoints = activity.extraPoints + 1;
            activity.handler.postDelayed(this, activity.waveDuration / activity.gainPoints);
        }
    }
}
