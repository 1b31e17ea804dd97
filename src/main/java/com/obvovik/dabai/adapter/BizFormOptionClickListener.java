/*
 * Forwards a tap to the ChatAdapter's listener with the bind-time position, the cancel action key
 * and the order id, so it reports exactly what BizFormCancelClickListener reports.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.util.AppConstants;

class BizFormOptionClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final int position;
    private final TaxiOrderInfo bizForm;

    BizFormOptionClickListener(ChatAdapter adapter, int position, TaxiOrderInfo bizForm) {
        this.owner = adapter;
        this.position = position;
        this.bizForm = bizForm;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onItemStatusAction(position, AppConstants.DIDI_CANCEL_KEY, bizForm.getOrderId());
    }
}
