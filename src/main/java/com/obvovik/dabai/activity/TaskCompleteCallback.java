package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.view.View;

import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.bean.coupon.TaskExpReport;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.ToastUtil;

/**
 * Callback for task completion. Removes the completed task from the list
 * and shows the reward message. Checks if level up occurs.
 */
class TaskCompleteCallback implements DataListener {

    private final int position;
    final TaskCompleteClickListener parent;

    TaskCompleteCallback(TaskCompleteClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        TaskExpReport usage = (TaskExpReport) data;

        // Remove the completed task from the list
        parent.activity.finishTasks.remove(parent.entry);
        // The finished-tasks header hides once the last entry is gone.
        if (parent.activity.finishTasks.size() == 0) {
            parent.activity.tvFinish.setVisibility(View.GONE);
        }
        parent.activity.llTaskFinish.getChildAt(position).setVisibility(View.GONE);
        parent.activity.loadingDialog.dismissLoading();

        // Show reward message
        int rewardPoints = Integer.parseInt(usage.getGainExp());
        ToastUtil.showLongToast(parent.activity.mContext, "任务完成恭喜你获得" + rewardPoints + "大白点数");

        // currentExp plus gainExp is the new total, compared with levelExp. Example: 80 + 30 = 110 against
        // 100 reaches the threshold.
        int totalScore = Integer.parseInt(usage.getCurrentExp()) + Integer.parseInt(usage.getGainExp());
        int requiredScore = Integer.parseInt(usage.getLevelExp());
        if (totalScore >= requiredScore) {
            // The float cast keeps the fraction: (110 - 100) / nextLevelExp 200 gives 0.05.
            MyApplication.setScreenDensity(
                (float)(Integer.parseInt(usage.getCurrentExp()) + Integer.parseInt(usage.getGainExp()) - Integer.parseInt(usage.getLevelExp())) /
                Integer.parseInt(usage.getNextLevelExp()));
            Bundle levelBundle = new Bundle();
            levelBundle.putString(AppConstants.GAME_LEVEL_KEY, new StringBuilder(String.valueOf(Integer.parseInt(MyApplication.getAddress()))).toString());
            parent.activity.openActivity(CouponLevelActivity.class, levelBundle);
        } else {
            // Below the threshold the ratio is total over levelExp, e.g. 70 / 100 = 0.7.
            MyApplication.setScreenDensity(
                (float)(Integer.parseInt(usage.getCurrentExp()) + Integer.parseInt(usage.getGainExp())) /
                Integer.parseInt(usage.getLevelExp()));
        }
    }

    @Override
    public void onFailure(Object data, int requestCode) {
        parent.activity.loadingDialog.dismissLoading();
        ToastUtil.showShortToast(parent.activity.mContext, "任务未完成");
    }
}
