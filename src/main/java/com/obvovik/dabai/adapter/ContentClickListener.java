/*
 * Holds the adapter, coupon and row position captured when the row is bound. The adapter's
 * listener field is read on each tap, so it must be non-null by then or the click throws
 * NullPointerException.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean.coupon.CouponTemplate;

/**
 * Handles a click on an enabled coupon's content block. It reports the id, the adapter's edit mode
 * when clicked, and the bound position.
 */
class ContentClickListener implements View.OnClickListener{
    private final CouponTemplate coupon;
    private final int position;
    final CouponLevelAdapter adapter;

    ContentClickListener(CouponLevelAdapter adapter, CouponTemplate coupon, int position) {
        this.adapter = adapter;
        this.coupon = coupon;
        this.position = position;
    }


	@Override
	public void onClick(View view) {
		this.adapter.listener.onItemClick(coupon.getId(), this.adapter.editMode, position);
	}
}
