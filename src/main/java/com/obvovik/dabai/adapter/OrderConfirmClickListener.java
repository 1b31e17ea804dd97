/*
 * Confirm counterpart of the order cancel handler, with the same constructor and captured state.
 * Only the second fixed value and the final code differ, and those arguments are all that separate
 * the two taps for ChatAdapter's listener.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean2.ChatMessage;

/**
 * Sends a tap on this row's order action to the owner's listener. It passes the extra order id,
 * the fixed values "1" and "1", the bind-time position and 6615.
 */
class OrderConfirmClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final ChatMessage action;
    private final int position;

    OrderConfirmClickListener(ChatAdapter adapter, ChatMessage action, int position) {
        this.owner = adapter;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTaxiAction(action.getExtraOrder().getId(), "1", "1", position,6615);
    }
}
