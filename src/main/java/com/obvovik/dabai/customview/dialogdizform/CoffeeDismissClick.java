/*
 * Click handler that closes the dialog without changing anything; dismiss listeners registered on
 * the dialog still fire.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.view.View;

class CoffeeDismissClick implements View.OnClickListener {
    final DialogBizformCoffee owner;
    private final Dialog dialog;

    CoffeeDismissClick(DialogBizformCoffee owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
