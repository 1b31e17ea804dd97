/*
 * Click handler for one chat row that hands the stored form item's phone to the ChatAdapter's
 * listener under the call-action key. Position and item are fixed at construction, so a row that
 * is rebound needs a new instance to report new values.
 */
package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.util.AppConstants;

/**
 * Sends a tap to the owner's listener as a call action. It passes the item's phone and the
 * position captured at bind time.
 */
class DriverCallClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final int position;
    private final TaxiOrderInfo.BizFormItem item;

    DriverCallClickListener(ChatAdapter adapter, int position, TaxiOrderInfo.BizFormItem item) {
        this.owner = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onItemStatusAction(position, AppConstants.DIDI_CALL_KEY, item.getPhone());
    }
}
