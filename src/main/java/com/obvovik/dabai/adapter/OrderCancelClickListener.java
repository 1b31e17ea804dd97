/*
 * Per-row cancel handler for ChatAdapter rows. The message and position are captured at
 * construction, and the order id is read from the message's extra order on each tap, so a null
 * extra order throws then.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean2.ChatMessage;

/**
 * Sends a tap to the owner's listener with the extra order id, the values "1" and "3", the
 * bind-time position and 6616.
 */
class OrderCancelClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final ChatMessage action;
    private final int position;

    OrderCancelClickListener(ChatAdapter adapter, ChatMessage action, int position) {
        this.owner = adapter;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTaxiAction(action.getExtraOrder().getId(), "1", "3", position,6616);
    }
}
