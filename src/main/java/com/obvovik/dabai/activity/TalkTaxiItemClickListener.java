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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions at or past addressList.size() are ignored, so any extra rows in the list do
        // nothing.
        if (position < activity.addressList.size())
        {
            activity.originEdit.setText(activity.addressList.get(position).getName());
            activity.originAddress = activity.addressList.get(position);
            LogUtil.logInfo(TalkTaxiActivity.TAG, "fromAddressesBean=" + activity.originAddress.toString());
            // After showing and storing the choice, the lists are rebound and the estimate
            // requested; originSet is cleared last.
            activity.hideChildren(activity.itemParentLayout, R.id.lv_origin, R.id.lv_destination);
            activity.requestEstimate();
            activity.originSet = false;
        }
    }
}
