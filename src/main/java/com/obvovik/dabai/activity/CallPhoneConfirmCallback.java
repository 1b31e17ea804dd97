/*
 * Places a phone call once the user confirms a dialog, using the number captured when the callback
 * was built.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.net.Uri;

import com.obvovik.dabai.customview.dialog.ConfirmCallback;

class CallPhoneConfirmCallback implements ConfirmCallback{
    CallPhoneConfirmCallback(ChatActivity chatActivityArg, String phoneNumberArg){
        chatActivity = chatActivityArg;
        phoneNumber = phoneNumberArg;
    }
    @Override
    public void onConfirm() {
        // ACTION_CALL dials at once instead of opening the dialer, so it needs the CALL_PHONE
        // permission; the number is appended after "tel:" as is, without escaping.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
        chatActivity.startActivity(intent);
    }
    private final String phoneNumber;
    final ChatActivity chatActivity;
}
