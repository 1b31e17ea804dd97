/*
 * Dismiss listener set by DialogBizformCommonCard.showStringOptions. It forwards each close of the
 * shared dialog to the owner's dismissListener and stays active until the next show call replaces
 * it.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

/**
 * Relays each dismissal of the string list to the owner's dismiss callback.
 */
class CommonCardStringDismiss implements DialogInterface.OnDismissListener {
    final DialogBizformCommonCard owner;

    CommonCardStringDismiss(DialogBizformCommonCard owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The owner must have a dismiss callback set.
        owner.dismissListener.onDismissed();
    }
}
