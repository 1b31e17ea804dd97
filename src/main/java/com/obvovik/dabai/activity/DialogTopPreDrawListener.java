/*
 * A pre-draw callback that records the top edge of the tips layout. It shares the two measured
 * flags and edges with DialogBottomPreDrawListener so the bubble is sized once both are stored.
 * Returning true lets drawing proceed.
 */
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
        // Runs its body once.
        if (!activity.tipsMeasured)
        {
            activity.tipsMeasured = true;
            activity.tipsTop = activity.tipsLayout.getTop();
            // Same sizing as the bottom listener; it applies only if that one has already stored
            // gainTextBottom.
            if (activity.gainTextMeasured && activity.tipsMeasured)
            {
                // The bubble's top margin is a fixed 15 dp. Its bottom margin is the sum of the
                // two measured edges, for example 600 + 400 = 1000 px.
                ViewUtil.setSize(activity.bubbleLayout, ScreenUtil.getScreenHeight(activity.mContext) - activity.gainTextBottom - activity.tipsTop + 26, ScreenUtil.getScreenWidth(activity.mContext));
                ViewUtil.setMargins(activity.bubbleLayout, 0, ScreenUtil.dpToPx(15), 0, activity.gainTextBottom + activity.tipsTop);
            }
        }
        return true;
    }
}
