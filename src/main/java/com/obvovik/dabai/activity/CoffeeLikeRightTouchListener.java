/*
 * On each touch event it scrolls the form to the phone item. Returning false lets the view still
 * handle the touch normally.
 */
package com.obvovik.dabai.activity;

import android.view.MotionEvent;
import android.view.View;

class CoffeeLikeRightTouchListener implements View.OnTouchListener
{
    final CoffeeLikeActivity activity;

    CoffeeLikeRightTouchListener(CoffeeLikeActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        activity.scrollToItem(activity.phoneItem);
        return false;
    }
}
