/*
 * On confirm, sends the phone number again and then clears the entered verification code so a new
 * one can be typed.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.customview.dialog.ConfirmCallback;

class RegisterDialogListener implements ConfirmCallback
{
    final RegisterActivity activity;

    RegisterDialogListener(RegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm()
    {
        activity.submitPhone();
        activity.codeEdit.setText("");
    }
}
