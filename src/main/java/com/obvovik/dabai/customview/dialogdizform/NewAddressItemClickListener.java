/*
 * Turns a list tap into one selectionListener call. The tapped row indexes the items list captured
 * at construction, and the stored position travels with that element; with items [a, b] and a
 * stored position of 3, tapping row 1 sends (3, b) before the owner's dialog is dismissed.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * List click handler that reports a fixed action together with the tapped item, then closes the
 * owner's dialog.
 */
class NewAddressItemClickListener implements AdapterView.OnItemClickListener {

    final BizformDialog owner;
    private final int position;
    private final List items;

    NewAddressItemClickListener(BizformDialog owner, int position, List items) {
        this.owner = owner;
        this.position = position;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored position is reported as the action, and the clicked row only picks the item.
        owner.selectionListener.onSelected(this.position, items.get(position));
        owner.dialog.dismiss();
    }
}
