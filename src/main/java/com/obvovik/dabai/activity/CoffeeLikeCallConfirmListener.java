/*
 * Runs once the user confirms the call dialog. It places a phone call to the number captured at
 * construction.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.net.Uri;

class CoffeeLikeCallConfirmListener implements com.obvovik.dabai.customview.dialog.ConfirmCallback
{
    final CoffeeLikeActivity activity;
    private final String phone;

    CoffeeLikeCallConfirmListener(CoffeeLikeActivity activity, String phone)
    {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onConfirm()
    {
        // ACTION_CALL dials at once instead of opening the dialer, so the app needs the CALL_PHONE
        // permission. A phone such as 123 becomes the URI tel:123.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
