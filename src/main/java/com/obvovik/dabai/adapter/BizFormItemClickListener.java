package com.obvovik.dabai.adapter;

import android.view.View;

import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.util.AppConstants;

/**
 * Sends the call action key with this item's phone and the bind-time position. This is the same
 * call DriverCallClickListener makes.
 */
class BizFormItemClickListener implements View.OnClickListener {
    final ChatAdapter owner;
    private final int position;
    private final TaxiOrderInfo.BizFormItem bizFormItem;

    BizFormItemClickListener(ChatAdapter adapter, int position, TaxiOrderInfo.BizFormItem bizFormItem) {
        this.owner = adapter;
        this.position = position;
        this.bizFormItem = bizFormItem;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onItemStatusAction(position, AppConstants.DIDI_CALL_KEY, bizFormItem.getPhone());
    }
}
