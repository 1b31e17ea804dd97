/*
 * Delivery button handler: queries pay status when overMinPrice is true, otherwise shows a toast
 * that the delivery minimum is not met; edit mode is exited in both cases.
 */
package com.obvovik.dabai.activity;

import android.view.View;

import com.obvovik.dabai.util.ToastUtil;

class CoffeeDeliveryClickListener implements View.OnClickListener {
    final CoffeeActivity activity;

	CoffeeDeliveryClickListener(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public void onClick(View v) {
        if (activity.overMinPrice)
            activity.queryPayStatus();
        else
            ToastUtil.showShortToast(activity.mContext, "未达到配送金额");
        activity.exitEditMode();
	}
}
