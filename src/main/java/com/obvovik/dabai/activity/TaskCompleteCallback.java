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
        TaskExpReport report = (TaskExpReport) data;

        // Remove the completed task from the list
        parent.activity.finishTasks.remove(parent.entry);
        // The finished-tasks header hides once the last entry is gone.
        if (parent.activity.finishTasks.size() == 0) {
            parent.activity.tvFinish.setVisibility(View.GONE);
        }
        parent.activity.llTaskFinish.getChildAt(position).setVisibility(View.GONE);
        parent.activity.loadingDialog.dismissLoading();

        // Show reward message
        int rewardPoints = Integer.parseInt(report.getGainExp());
        ToastUtil.showLongToast(parent.activity.mContext, "任务完成恭喜你获得" + rewardPoints + "大白点数");

        // currentExp plus gainExp is the new total, compared with levelExp.
        int totalScore = Integer.parseInt(report.getCurrentExp()) + Integer.parseInt(report.getGainExp());
        int requiredScore = Integer.parseInt(report.getLevelExp());
        if (totalScore >= requiredScore) {
            // The float cast keeps the fraction.
            MyApplication.setScreenDensity(
                (float)(Integer.parseInt(report.getCurrentExp()) + Integer.parseInt(report.getGainExp()) - Integer.parseInt(report.getLevelExp())) /
                Integer.parseInt(report.getNextLevelExp()));
            Bundle levelBundle = new Bundle();
            levelBundle.putString(AppConstants.GAME_LEVEL_KEY, String.valueOf(Integer.parseInt(MyApplication.getAddress())));
            parent.activity.openActivity(CouponLevelActivity.class, levelBundle);
        } else {
            // Below the threshold the ratio is total over levelExp.
            MyApplication.setScreenDensity(
                (float)(Integer.parseInt(report.getCurrentExp()) + Integer.parseInt(report.getGainExp())) /
                Integer.parseInt(report.getLevelExp()));
        }
    }

    @Override
    public void onFailure(Object data, int requestCode) {
        parent.activity.loadingDialog.dismissLoading();
        ToastUtil.showShortToast(parent.activity.mContext, "任务未完成");
    }
}
