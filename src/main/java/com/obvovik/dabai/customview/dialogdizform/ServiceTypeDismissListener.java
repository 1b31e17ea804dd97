/*
 * Forwards the dismissal of the service-type dialog to the BizformDialog's DismissListener, which
 * must be set beforehand.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

class ServiceTypeDismissListener implements DialogInterface.OnDismissListener {
	final BizformDialog outer;

	ServiceTypeDismissListener(BizformDialog outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.dismissListener.onDismissed();
	}
}
