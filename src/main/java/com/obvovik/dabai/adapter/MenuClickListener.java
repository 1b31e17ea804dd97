/*
 * Passes a tap to the ChatAdapter's listener as an item action, with the position and booking
 * detail captured when the row was bound.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.model.bean.BookingDetail;

class MenuClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final int position;
    private final BookingDetail item;

    MenuClickListener(ChatAdapter adapter, int position, BookingDetail item) {
        this.owner = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onItemAction(position, item);
    }
}
