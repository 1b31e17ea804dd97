package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.util.LogUtil;

class TalkTaxiItemClickListener implements AdapterView.OnItemClickListener
{
    final TalkTaxiActivity activity;

    TalkTaxiItemClickListener(TalkTaxiActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> AdapterView, View paramView, int position, long id)
    {
        // Positions at or past addresses.size() are ignored, so any extra rows in the list do
        // nothing.
        if (position < activity.addresses.size())
        {
            activity.addressText.setText(activity.addresses.get(position).getName());
            activity.selectedAddress = activity.addresses.get(position);
            LogUtil.logInfo(TalkTaxiActivity.TAG, "fromAddressesBean=" + activity.selectedAddress.toString());
            // After showing and storing the choice, the lists are rebound and the origin
            // refreshed; needRefresh is cleared last.
            activity.bindAddressList(activity.listData, R.id.lv_origin, R.id.lv_destination);
            activity.refreshFromAddress();
            activity.needRefresh = false;
        }
    }
}
