package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

/**
 * Relays each dismissal of the string list to the owner's dismiss callback.
 */
class CommonCardDismiss implements DialogInterface.OnDismissListener {
    final DialogBizformCommonCard owner;

    CommonCardDismiss(DialogBizformCommonCard owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The owner must have a dismiss callback set.
        owner.dismissListener.onDismissed();
    }
}
