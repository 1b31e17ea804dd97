/*
 * Asks the input method manager, fetched through nameInput's context, to show the soft keyboard
 * for nameInput with no flags. Service.INPUT_METHOD_SERVICE is the constant inherited from
 * Context.
 */
package com.obvovik.dabai.activity;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {
    final AddAddressActivity activity;

	ShowInputRunnable(AddAddressActivity addAddressActivity) {
		this.activity = addAddressActivity;
	}

	public void run() {
        InputMethodManager imm = (InputMethodManager) activity.nameInput.getContext().getSystemService(
                Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.nameInput, 0);
	}
}
