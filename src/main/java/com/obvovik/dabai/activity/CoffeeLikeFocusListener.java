/*
 * Reacts when the address field loses focus. It saves the typed address, asks for a new pre-order
 * quote and resets the current order, in that order.
 */
package com.obvovik.dabai.activity;

import android.view.View;

class CoffeeLikeFocusListener implements View.OnFocusChangeListener
{
    final CoffeeLikeActivity activity;

    CoffeeLikeFocusListener(CoffeeLikeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Gaining focus does nothing. Only leaving the field triggers the update, so a quote is
        // not requested on every keystroke.
        if (!hasFocus)
        {
            activity.addressItem.setLeftText2(activity.addressItem.getLeftEdit().getText().toString());
            // Only the address text is sent. The other two arguments are passed as empty strings.
            activity.requestPreOrder(activity.addressItem.getLeftEdit().getText().toString(), "", "");
            activity.resetOrder();
        }
    }
}
