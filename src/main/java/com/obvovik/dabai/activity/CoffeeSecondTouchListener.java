/*
 * Highlights the phone item on every touch event it sees; returning false leaves the event
 * unconsumed, so the view still handles it.
 */
package com.obvovik.dabai.activity;

import android.view.MotionEvent;
import android.view.View;

class CoffeeSecondTouchListener implements View.OnTouchListener {

    final CoffeeActivity activity;

	CoffeeSecondTouchListener(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
        activity.highlightItem(activity.phoneItem);
		return false;
	}
}
