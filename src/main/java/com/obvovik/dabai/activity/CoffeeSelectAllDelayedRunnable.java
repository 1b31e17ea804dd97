/*
 * Turns on select-all-on-focus for the address edit, selects its current text and highlights the
 * address item; the steps match CoffeeSelectAllRunnable.
 */
package com.obvovik.dabai.activity;

class CoffeeSelectAllDelayedRunnable implements Runnable {
    final CoffeeActivity activity;

	CoffeeSelectAllDelayedRunnable(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public void run() {
        activity.addressItem.getLeftEdit().setSelectAllOnFocus(true);
        activity.addressItem.getLeftEdit().selectAll();
        activity.highlightItem(activity.addressItem);
	}
}
