/*
 * Dismiss listener that DialogBizformCommonCard.showListOptions puts on its shared dialog. Every
 * close, from a row tap or an outside touch, calls the owner's dismissListener.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

/**
 * Relays each dismissal of the coupon list to the owner's dismiss callback.
 */
class CommonCardListDismiss implements DialogInterface.OnDismissListener {
    /**
     * Read on each close, so this listener always calls the owner's current dismissListener.
     */
    final DialogBizformCommonCard owner;

    CommonCardListDismiss(DialogBizformCommonCard owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The owner must have a dismiss callback set before the dialog closes.
        owner.dismissListener.onDismissed();
    }
}
