package com.obvovik.dabai.activity;

import android.content.Intent;
import android.net.Uri;

import com.obvovik.dabai.customview.dialog.ConfirmCallback;

/**
 * Handles the confirm dialog callback for making a phone call to the driver.
 */
class TalkTaxiPayCallListener implements ConfirmCallback {

    final TalkTaxiPayActivity activity;

    TalkTaxiPayCallListener(TalkTaxiPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // ACTION_CALL dials at once without the dialer screen and needs the CALL_PHONE permission;
        // the number is read from the text view at confirm time.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + activity.driverPhoneText.getText().toString()));
        activity.startActivity(intent);
    }
}
