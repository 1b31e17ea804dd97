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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or beyond addresses.size() are ignored, so get(i) stays in range.
        if (i < activity.addresses.size()) {
            activity.destinationEdit.setText(activity.addresses.get(i).getName());
            activity.selectedDestination = activity.addresses.get(i);

            LogUtil.logInfo(TalkTaxiActivity.TAG, "destinationAddressesBean=" + activity.selectedDestination.toString());

            activity.toggleListViews(activity.rootView, R.id.lv_origin, R.id.lv_destination);

            activity.updateRoute();
            // Editing ends only after updateRoute has run with the new selectedDestination.
            activity.destinationEditing = false;
        }
    }
}
