/*
 * Confirm callback that places a phone call to the number captured at construction, by starting an
 * ACTION_CALL intent with a tel: URI from the coffee activity; that action needs the CALL_PHONE
 * permission.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.net.Uri;

import com.obvovik.dabai.customview.dialog.ConfirmCallback;

class CoffeeCallDialogListener implements ConfirmCallback {

	private final String phoneNumber;
    final CoffeeActivity activity;
	
	CoffeeCallDialogListener(CoffeeActivity coffeeActivity, String number) {
		this.activity = coffeeActivity;
		phoneNumber = number;
	}

	public void onConfirm() {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
	}
}
