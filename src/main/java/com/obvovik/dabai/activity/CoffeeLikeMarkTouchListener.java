/*
 * On each touch event it scrolls the form to the mark item. Returning false leaves the event
 * unconsumed, so default handling continues.
 */
package com.obvovik.dabai.activity;

import android.view.MotionEvent;
import android.view.View;

class CoffeeLikeMarkTouchListener implements View.OnTouchListener
{
    final CoffeeLikeActivity activity;

    CoffeeLikeMarkTouchListener(CoffeeLikeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        activity.scrollToItem(activity.markItem);
        return false;
    }
}
