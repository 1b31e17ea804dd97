/*
 * Item-click listener for a DialogBizformCoffee list. It passes the caller's index and the entry
 * at the tapped position to the owner's selectCallback, then dismisses the dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Reports the tapped list entry and then closes the dialog.
 */
class CoffeeAddressClick implements AdapterView.OnItemClickListener {
    /**
     * owner.selectCallback is called without a null check, so it must be set before any tap.
     */
    final DialogBizformCoffee owner;
    private final int index;
    private final List list;
    private final Dialog dialog;

    CoffeeAddressClick(DialogBizformCoffee owner, int index, List list, Dialog dialog) {
        this.owner = owner;
        this.index = index;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must be a valid index into list, so the rows and list entries have to stay
        // in the same order.
        owner.selectCallback.onSelect(index, list.get(position));
        // The dialog is dismissed after the callback returns, so the callback runs while it is
        // still showing.
        dialog.dismiss();
    }
}
