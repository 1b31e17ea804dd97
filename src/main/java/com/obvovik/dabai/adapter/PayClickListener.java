/*
 * Pay handler paired with the pay cancel handler. It has the same captured message and position
 * and the same first value "2". Its empty third value and its own final code are what set the two
 * apart.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean2.ChatMessage;

/**
 * Sends a tap to the owner's listener with the extra pay id, "2", an empty third value, the
 * bind-time position and 6617.
 */
class PayClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final ChatMessage action;
    private final int position;

    PayClickListener(ChatAdapter adapter, ChatMessage action, int position) {
        this.owner = adapter;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onTaxiAction(action.getExtraPay().getId(), "2", "", position,6617);
    }
}
