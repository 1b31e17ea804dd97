/*
 * Highlights the mark item on every touch event, moves and ups included, and returns false so the
 * touched view still processes the event.
 */
package com.obvovik.dabai.activity;

import android.view.MotionEvent;
import android.view.View;

class CoffeeThirdTouchListener implements View.OnTouchListener {
    final CoffeeActivity activity;

	CoffeeThirdTouchListener(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
        activity.highlightItem(activity.markItem);
		return false;
	}
}
