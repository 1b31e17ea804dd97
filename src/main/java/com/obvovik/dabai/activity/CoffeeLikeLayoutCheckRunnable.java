/*
 * Shows the order detail only after the menu list has one child view for each cart item and an
 * order exists.
 */
package com.obvovik.dabai.activity;

class CoffeeLikeLayoutCheckRunnable implements Runnable
{
    final CoffeeLikeActivity activity;

    CoffeeLikeLayoutCheckRunnable(CoffeeLikeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // If the counts differ or there is no order, the runnable does nothing. Nothing here
        // retries the check.
        if (activity.cartItems.size() == activity.menuList.getChildCount() && activity.order != null)
        {
            activity.applyOrderDetail(activity.order);
            activity.showOrderDetail(activity.order);
        }
    }
}
