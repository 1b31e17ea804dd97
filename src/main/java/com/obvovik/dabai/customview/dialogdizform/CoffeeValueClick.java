/*
 * Click handler that reports one fixed string, with its index, to the owner's select callback and
 * then closes the dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.view.View;

class CoffeeValueClick implements View.OnClickListener {
    final DialogBizformCoffee owner;
    private final int index;
    private final String obj;
    private final Dialog dialog;

    CoffeeValueClick(DialogBizformCoffee owner, int index, String obj, Dialog dialog) {
        this.owner = owner;
        this.index = index;
        this.obj = obj;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The value is fixed when the handler is built, so each clickable view needs its own
        // instance.
        owner.selectCallback.onSelect(index, obj);
        dialog.dismiss();
    }
}
