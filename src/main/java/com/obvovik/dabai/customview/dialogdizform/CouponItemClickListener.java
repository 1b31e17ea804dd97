package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Reports the clicked coupon with the caller's position, then dismisses. So the selection listener
 * runs before the dismiss listener.
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {
	final BizformDialog outer;
	private final int position;
	private final List serviceTypes;

	CouponItemClickListener(BizformDialog outer, int position, List serviceTypes) {
		super();
		this.outer = outer;
		this.position = position;
		this.serviceTypes = serviceTypes;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		outer.selectionListener.onSelected(position,
				serviceTypes.get(arg2));
		outer.dialog.dismiss();
	}
}
