/*
 * When run, it makes the address field select all of its text, both now and on later focus, and
 * then scrolls the form to that item.
 */
package com.obvovik.dabai.activity;

class CoffeeLikeFocusSelectRunnable  implements Runnable
{
    final CoffeeLikeActivity activity;

    CoffeeLikeFocusSelectRunnable(CoffeeLikeActivity activity)
    {
        this.activity = activity;


    }

    @Override
    public void run()
    {
        activity.addressItem.getLeftEdit().setSelectAllOnFocus(true);
        activity.addressItem.getLeftEdit().selectAll();
        activity.scrollToItem(activity.addressItem);
    }
}
