/*
 * Forwards the dismissal of the address dialog to the BizformDialog's DismissListener, which has
 * to be set because it is called without a null check.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

class AddressDismissListener implements DialogInterface.OnDismissListener {
	final BizformDialog outer;

	AddressDismissListener(BizformDialog outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.dismissListener.onDismissed();
	}
}
