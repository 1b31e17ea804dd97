/*
 * A pre-draw callback that records the bottom edge of the points-gained text. Together with
 * DialogTopPreDrawListener, it sizes and places the bubble layout once both edges are known.
 * Returning true lets each frame draw.
 */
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
        // Runs its body once.
        if (!activity.gainTextMeasured)
        {
            activity.gainTextMeasured = true;
            activity.gainTextBottom = activity.pointsGainText.getBottom();
            // tipsMeasured is set by the top listener, so whichever listener runs second sizes the
            // bubble.
            if (activity.gainTextMeasured && activity.tipsMeasured)
            {
                // The first size argument comes from screen height and the second is screen width.
                // For example, with a screen 1920 high, gainTextBottom 600 and tipsTop 400, the
                // first argument is 1920 - 600 - 400 + 26 = 946.
                ViewUtil.setSize(activity.bubbleLayout, ScreenUtil.getScreenHeight(activity.mContext) - activity.gainTextBottom - activity.tipsTop + 26, ScreenUtil.getScreenWidth(activity.mContext));
                ViewUtil.setMargins(activity.bubbleLayout, 0, ScreenUtil.dpToPx(15), 0, activity.gainTextBottom + activity.tipsTop);
            }
        }
        // The listener is never removed, so it is still called before every frame, but the flag
        // check keeps the work to the first call.
        return true;
    }
}
