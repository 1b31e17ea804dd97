/*
 * Forwards the dismissal of the coupon dialog to the BizformDialog's DismissListener, which is
 * called without a null check.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

class CouponDismissListener implements DialogInterface.OnDismissListener {
	final BizformDialog outer;

	CouponDismissListener(BizformDialog outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.dismissListener.onDismissed();
	}
}
