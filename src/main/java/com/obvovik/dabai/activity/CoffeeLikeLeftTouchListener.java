/*
 * On each touch event it scrolls the form to the name item. Returning false leaves the event
 * unconsumed, so normal touch handling still runs.
 */
package com.obvovik.dabai.activity;

import android.view.MotionEvent;
import android.view.View;

class CoffeeLikeLeftTouchListener implements View.OnTouchListener
{
    final CoffeeLikeActivity activity;

    CoffeeLikeLeftTouchListener(CoffeeLikeActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        activity.scrollToItem(activity.nameItem);
        return false;
    }

}
