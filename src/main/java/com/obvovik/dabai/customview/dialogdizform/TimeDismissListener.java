/*
 * Forwards the dismissal of the time dialog to the BizformDialog's DismissListener, which has no
 * null check.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

class TimeDismissListener implements DialogInterface.OnDismissListener {
	final BizformDialog outer;

	TimeDismissListener(BizformDialog outer) {
		super();
		this.outer = outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		outer.dismissListener.onDismissed();
	}
}
