/*
 * Click listener for the taxi card's ask-again button in the cancelled state. It forwards to the
 * adapter's ChatActionListener and holds no state beyond what it was built with.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.util.AppConstants;

/**
 * Asks the owner's listener to repeat the order, using the again-action key, the form's order id
 * and the bind-time position.
 */
class BizFormAgainClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final int position;
    private final TaxiOrderInfo bizForm;

    BizFormAgainClickListener(ChatAdapter adapter, int position, TaxiOrderInfo bizForm) {
        this.owner = adapter;
        this.position = position;
        this.bizForm = bizForm;
    }

    @Override
    public void onClick(View view) {
        // owner.listener is read at tap time, so setListener must have been called by then or this
        // throws.
        owner.listener.onItemStatusAction(position, AppConstants.DIDI_AGAIN_KEY, bizForm.getOrderId());
    }
}
