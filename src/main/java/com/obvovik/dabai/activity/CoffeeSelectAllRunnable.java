/*
 * Turns on select-all-on-focus for the address edit, selects its current text at once and
 * highlights the address item.
 */
package com.obvovik.dabai.activity;

class CoffeeSelectAllRunnable implements Runnable {

    final CoffeeActivity activity;

	CoffeeSelectAllRunnable(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public void run() {
        activity.addressItem.getLeftEdit().setSelectAllOnFocus(true);
        activity.addressItem.getLeftEdit().selectAll();
        activity.highlightItem(activity.addressItem);
	}
}
