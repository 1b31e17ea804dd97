/*
 * Handles a row click in the coupon list by reporting the coupon at that row, with the caller's
 * position, through SelectionListener, and then closing the shared dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final BizformDialog outer;
	private final int position;
	/**
	 * The filtered coupon list, whose order matches the adapter rows, so that row and index refer
	 * to the same coupon.
	 */
	private final List coupons;

	CouponItemClickListener(BizformDialog outer, int position, List coupons) {
		super();
		this.outer = outer;
		this.position = position;
		this.coupons = coupons;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		outer.selectionListener.onSelected(position,
				coupons.get(row));
		outer.dialog.dismiss();
	}
}
