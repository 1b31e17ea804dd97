/*
 * Dismiss listener that tells the owner's dismiss callback first and then calls dismiss on the
 * dialog it was given.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.content.DialogInterface;

class CoffeeDismissWithClose implements DialogInterface.OnDismissListener {
    final DialogBizformCoffee owner;

    CoffeeDismissWithClose(DialogBizformCoffee owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs first, so the owner is told about the close even though the dialog is
        // already closing.
        owner.dismissCallback.onDismiss();
        dialog.dismiss();
    }
}
