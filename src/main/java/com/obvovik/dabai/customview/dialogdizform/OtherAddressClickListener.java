/*
 * Handles the "other address" tap in the address dialog by reporting action 0 with a null value
 * and then closing the dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.view.View;

class OtherAddressClickListener implements View.OnClickListener {

    final DialogBizformCoffee coffee;
    private final Dialog dialog;

    OtherAddressClickListener(DialogBizformCoffee coffee, Dialog dialog) {
        this.coffee = coffee;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // selectCallback must be set beforehand.
        coffee.selectCallback.onSelect(0, null);
        dialog.dismiss();
    }
}
