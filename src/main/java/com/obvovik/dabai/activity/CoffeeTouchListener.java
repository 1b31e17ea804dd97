/*
 * Logs the activity's editMode and highlights the name item on each touch event; returning false
 * passes the event on to the view.
 */
package com.obvovik.dabai.activity;

import android.view.MotionEvent;
import android.view.View;

import com.obvovik.dabai.util.LogUtil;

class CoffeeTouchListener implements View.OnTouchListener {
    final CoffeeActivity activity;

	CoffeeTouchListener(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
        LogUtil.logError("HPG", "onTouch" + activity.editMode);
        activity.highlightItem(activity.nameItem);
		return false;
	}
}
