/*
 * Pay-side cancel handler for ChatAdapter rows. It captures the message and position once, then on
 * each tap reads the id from the message's extra pay object, which must be non-null by then or the
 * tap throws.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean2.ChatMessage;

/**
 * Sends a tap to the owner's listener with the extra pay id, the values "2" and "3", the bind-time
 * position and 6618.
 */
class PayCancelClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final ChatMessage action;
    private final int position;

    PayCancelClickListener(ChatAdapter adapter, ChatMessage action, int position) {
        this.owner = adapter;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTaxiAction(action.getExtraPay().getId(), "2", "3", position,6618);
    }
}
