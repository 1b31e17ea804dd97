/*
 * Click handler that commits an option list to an order item, then closes the dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.view.View;

import com.obvovik.dabai.model.bean.OrderItem;

import java.util.List;

class CoffeeConfirmClick implements View.OnClickListener {
    final DialogBizformCoffee owner;
    private final OrderItem cartItem;
    private final List list;
    private final Dialog dialog;

    CoffeeConfirmClick(DialogBizformCoffee owner, OrderItem cartItem, List list, Dialog dialog) {
        this.owner = owner;
        this.cartItem = cartItem;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Options are set before dismissing, so anything that reacts to the dialog closing already
        // sees the updated item.
        this.cartItem.setOptions(this.list);
        dialog.dismiss();
    }
}
