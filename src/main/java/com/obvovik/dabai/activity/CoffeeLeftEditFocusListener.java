/*
 * When the address edit loses focus, copies its text to the item's second left label, requests
 * order creation with that text and two empty strings, then resets the selection. Gaining focus
 * does nothing.
 */
package com.obvovik.dabai.activity;

import android.view.View;

class CoffeeLeftEditFocusListener implements View.OnFocusChangeListener {
    final CoffeeActivity activity;

	CoffeeLeftEditFocusListener(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.addressItem.setLeftText2(activity.addressItem.getLeftEdit().getText().toString());
            activity.requestCreateOrder(activity.addressItem.getLeftEdit().getText().toString(), "", "");
            activity.resetSelection();
        }
	}
}
