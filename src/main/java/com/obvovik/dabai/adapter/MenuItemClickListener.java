/*
 * Passes a click on any row of an AdapterView to the ChatAdapter's listener as an item action.
 */
package com.obvovik.dabai.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.obvovik.dabai.model.bean.BookingDetail;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatAdapter owner;
    private final int position;
    private final BookingDetail item;

    MenuItemClickListener(ChatAdapter adapter, int position, BookingDetail item) {
        this.owner = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked row index i is ignored, so every row reports the same bound position and
        // item.
        owner.listener.onItemAction(position, item);
    }
}
