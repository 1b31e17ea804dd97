/*
 * Relays the platform dismiss callback to the owner's dismissListener. The field is looked up on
 * every dismissal, so replacing it on the owner takes effect without rebuilding this listener.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

/**
 * Forwards every dismissal of the string list to the owner's callback.
 */
class DialogBizformStringDismiss implements DialogInterface.OnDismissListener {
    final DialogBizform owner;

    DialogBizformStringDismiss(DialogBizform owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Needs a dismiss listener set on the owner.
        owner.dismissListener.onDismissed();
    }
}
