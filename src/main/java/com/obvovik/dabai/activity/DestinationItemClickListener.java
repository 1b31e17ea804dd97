package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.util.LogUtil;

/**
 * Handles click events on destination suggestion list.
 */
class DestinationItemClickListener implements AdapterView.OnItemClickListener {

    final TalkTaxiActivity activity;

    DestinationItemClickListener(TalkTaxiActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills the destination field from the picked suggestion and recomputes the route.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or beyond addressList.size() are ignored, so get(position) stays in range.
        if (position < activity.addressList.size()) {
            activity.destinationEdit.setText(activity.addressList.get(position).getName());
            activity.destinationAddress = activity.addressList.get(position);

            LogUtil.logInfo(TalkTaxiActivity.TAG, "destinationAddressesBean=" + activity.destinationAddress.toString());

            activity.hideChildren(activity.itemParentLayout, R.id.lv_origin, R.id.lv_destination);

            activity.requestEstimate();
            // Editing ends only after requestEstimate has run with the new destinationAddress.
            activity.destinationSet = false;
        }
    }
}
