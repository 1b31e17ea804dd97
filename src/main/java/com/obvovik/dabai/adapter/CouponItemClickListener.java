package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.model.bean.OrderItem;

/**
 * Forwards the clicked coupon to the adapter's listener. The listener is read at click time and
 * must already be set.
 */
class CouponItemClickListener implements View.OnClickListener{
    private final OrderItem coupon;
    final SelectedMenuAdapter adapter;

    CouponItemClickListener(SelectedMenuAdapter adapter, OrderItem coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }


	@Override
	public void onClick(View view) {
		this.adapter.listener.onMarkClicked(coupon);
	}
}
