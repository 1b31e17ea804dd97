/*
 * Sends the completion request for one finished task. On click it shows the loading dialog and
 * builds parameters from the entry's rule id. It then registers a TaskCompleteCallback under code
 * 6643 and sends the request.
 */
package com.obvovik.dabai.activity;

import android.view.View;

import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.coupon.CouponEntry;
import com.obvovik.dabai.network.RequestDispatcher;

import java.util.Map;

/**
 * Handles click events on the task completion button.
 * Sends a request to complete the specified task.
 */
class TaskCompleteClickListener implements View.OnClickListener {

    final TaskActivity activity;
    private final int position;
    final CouponEntry entry;

    TaskCompleteClickListener(TaskActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        // The entry is fixed at construction, so later changes to finishTasks do not change which
        // task this listener sends.
        this.entry = activity.finishTasks.get(position);
    }

    @Override
    public void onClick(View view) {
        activity.loadingDialog.showLoading(activity.mContext, "");
        Map<String, String> request =
            RequestParamBuilder.buildTaskIdParams(entry.getRule().getId());
        // Registered before sending, so the callback for 6643 is in place when the reply arrives.
        RequestDispatcher.registerCallback(new TaskCompleteCallback(this, position), 6643);
        RequestDispatcher.sendRequest(6643, request);
    }
}
