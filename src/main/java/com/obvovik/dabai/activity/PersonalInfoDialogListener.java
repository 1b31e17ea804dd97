/*
 * Runs when the user confirms the dialog and then logs the user out through the activity.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.customview.dialog.ConfirmCallback;

class PersonalInfoDialogListener implements ConfirmCallback
{
    final PersonalInfoActivity activity;

    PersonalInfoDialogListener(PersonalInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm()
    {
        activity.logout();
    }
}
