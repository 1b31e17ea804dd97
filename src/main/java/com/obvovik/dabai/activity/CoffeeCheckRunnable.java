/*
 * Applies a saved order to the coffee screen only when cartItems has one entry per menuList child
 * and savedOrder is set; otherwise it does nothing. Order info is applied before order detail.
 */
package com.obvovik.dabai.activity;

class CoffeeCheckRunnable implements Runnable {

    final CoffeeActivity activity;

	CoffeeCheckRunnable(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public void run() {
        if ((activity.cartItems.size() == activity.menuList.getChildCount()) && activity.savedOrder != null) {
            activity.applyOrderInfo(activity.savedOrder);
            activity.applyOrderDetail(activity.savedOrder);
        }
	}
}
