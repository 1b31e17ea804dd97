package com.obvovik.dabai.activity;

class CoffeeCheckRunnable implements Runnable {

    final CoffeeActivity activity;

	CoffeeCheckRunnable(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public void run() {
        if ((activity.cartItems.size() == activity.menuList.getChildCount()) && activity.savedOrder.getOrder() != null) {
            activity.applyOrderInfo(activity.savedOrder.getOrder());
            activity.applyOrderDetail(activity.savedOrder.getOrder());
        }
	}
}
