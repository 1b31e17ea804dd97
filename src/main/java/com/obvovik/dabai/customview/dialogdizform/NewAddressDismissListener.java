/*
 * Relays BizformDialog's platform dismiss callback to its dismissListener. The field is looked up
 * at each close, so it can be assigned after this listener is created.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

/**
 * Forwards any close of the owner's dialog to the owner's dismissListener, which must be set.
 */
class NewAddressDismissListener implements DialogInterface.OnDismissListener {

    final BizformDialog owner;

    NewAddressDismissListener(BizformDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        owner.dismissListener.onDismissed();
    }
}
