/*
 * Bridges the platform dismiss callback to the owner's dismissListener. The field is read from the
 * owner at each dismissal, so a listener assigned after this object is built is still the one
 * called.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

/**
 * Forwards every dismissal of the coupon list to the owner's callback.
 */
class DialogBizformListDismiss implements DialogInterface.OnDismissListener {
    final DialogBizform owner;

    DialogBizformListDismiss(DialogBizform owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Needs a dismiss listener set on the owner.
        owner.dismissListener.onDismissed();
    }
}
