/*
 * Confirm callback for the call dialog in TalkTaxiPayActivity1; on confirm it starts a phone call
 * to the driver.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.net.Uri;

import com.obvovik.dabai.customview.dialog.ConfirmCallback;

/**
 * Alternative call confirmation listener for the pay1 activity.
 */
class TalkTaxiPay1CallListener implements ConfirmCallback {

    final TalkTaxiPayActivity1 activity;

    TalkTaxiPay1CallListener(TalkTaxiPayActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // ACTION_CALL dials the number from driverPhoneText right away, without opening the dialer
        // first, and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + activity.driverPhoneText.getText().toString()));
        activity.startActivity(intent);
    }
}
