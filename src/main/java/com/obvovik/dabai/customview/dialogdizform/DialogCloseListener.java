/*
 * Closes the dialog it was built with when the attached view is clicked.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	final DialogBizformCoffee coffee;
	private final Dialog dialog;

	DialogCloseListener(DialogBizformCoffee coffee, Dialog dialog) {
		super();
		this.coffee = coffee;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
