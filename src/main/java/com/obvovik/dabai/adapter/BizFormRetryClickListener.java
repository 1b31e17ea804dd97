/*
 * Click listener for the taxi card's ask-again button in the timed-out state. It differs from the
 * cancelled-state listener only in the action key it sends.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.util.AppConstants;

/**
 * Asks the owner's listener for the retry action. It passes the order id and the position
 * captured at bind time.
 */
class BizFormRetryClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final int position;
    private final TaxiOrderInfo bizForm;

    BizFormRetryClickListener(ChatAdapter adapter, int position, TaxiOrderInfo bizForm) {
        this.owner = adapter;
        this.position = position;
        this.bizForm = bizForm;
    }

    @Override
    public void onClick(View view) {
        // owner.listener is read at tap time, so a listener set later receives the call. It must
        // be non-null when the button is tapped.
        owner.listener.onItemStatusAction(position, AppConstants.DIDI_RETRY_KEY, bizForm.getOrderId());
    }
}
