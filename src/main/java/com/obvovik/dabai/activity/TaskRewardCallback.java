/*
 * Handles the reply to a reward request for one finished task. On success it drops the entry from
 * activity.finishTasks and hides its row. It hides the finished-tasks label once the list is
 * empty, closes the loading dialog and opens CouponLevelActivity. On failure it only closes the
 * dialog and shows a toast.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.view.View;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.ToastUtil;

/**
 * Callback for task reward redemption. Removes the reward item from the list
 * and navigates to the coupon level activity upon success.
 */
class TaskRewardCallback implements DataListener {

    private final int position;
    final TaskRewardClickListener parent;

    TaskRewardCallback(TaskRewardClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        // Removal is by object, not index, so earlier removals that shifted indices still remove
        // the right entry.
        parent.activity.finishTasks.remove(parent.entry);
        if (parent.activity.finishTasks.size() == 0) {
            parent.activity.tvFinish.setVisibility(View.GONE);
        }
        // Rows are hidden, not removed, so child indices in llTaskFinish keep matching the
        // positions captured when listeners were built.
        parent.activity.llTaskFinish.getChildAt(position).setVisibility(View.GONE);
        parent.activity.loadingDialog.dismissLoading();

        Bundle bundle = new Bundle();
        // The value from MyApplication.getAddress() is parsed as an int and written back as a
        // string, so a non-numeric value throws before the activity opens.
        bundle.putString(AppConstants.GAME_LEVEL_KEY, String.valueOf(Integer.parseInt(MyApplication.getAddress())));
        parent.activity.openActivity(CouponLevelActivity.class, bundle);
    }

    @Override
    public void onFailure(Object data, int requestCode) {
        parent.activity.loadingDialog.dismissLoading();
        ToastUtil.showShortToast(parent.activity.mContext, "任务未完成");
    }
}
