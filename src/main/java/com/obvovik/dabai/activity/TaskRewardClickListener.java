package com.obvovik.dabai.activity;

import android.view.View;

import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.coupon.CouponEntry;
import com.obvovik.dabai.network.RequestDispatcher;

import java.util.Map;

/**
 * Handles click events on the task reward button.
 * Sends a request to redeem the reward when clicked.
 */
class TaskRewardClickListener implements View.OnClickListener {

    final TaskActivity activity;
    private final int position;
    final CouponEntry entry;

    TaskRewardClickListener(TaskActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        this.entry = activity.finishTasks.get(position);
    }

    @Override
    public void onClick(View view) {
        activity.loadingDialog.showLoading(activity.mContext, "");
        // Same request code as task completion, 6643, with the merchant task's id.
        Map<String, String> request =
            RequestParamBuilder.buildTaskIdParams(entry.getCoupon().getId());
        // Registered before sending, so the reply has a listener.
        RequestDispatcher.registerCallback(new TaskRewardCallback(this, position), 6643);
        RequestDispatcher.sendRequest(6643, request);
    }
}
