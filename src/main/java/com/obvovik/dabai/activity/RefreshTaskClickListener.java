/*
 * Starts a refresh of one system task card when its change button is tapped. It compares the
 * current time with the task's next-change time. Once that time has passed, it disables the button
 * and registers a RefreshTaskCallback under request code 6642, passing it all of this card's
 * views. It then sends the request with the task's id. Otherwise it only shows a short toast.
 */
package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.DateTimeUtil;

import java.util.Date;
import java.util.Map;

/**
 * Handles click events on task refresh button.
 * Sends a refresh request if the tapped task's cooldown has elapsed.
 */
class RefreshTaskClickListener implements View.OnClickListener {

    private final TextView changeButton;
    /**
     * Index of the task in activity.systemTasks; the callback uses it to replace that entry and
     * find the card's row.
     */
    private final int position;
    private final TextView nameView;
    private final TextView subtitleView;
    private final LinearLayout listLayout;
    private final TextView rewardView;
    private final LinearLayout contentLayout;
    private final LinearLayout hiddenLayout;
    final TaskActivity activity;

    RefreshTaskClickListener(TaskActivity activity, TextView changeButton, int position, TextView nameView,
                             TextView subtitleView, LinearLayout listLayout, TextView rewardView,
                             LinearLayout contentLayout, LinearLayout hiddenLayout) {
        this.activity = activity;
        this.changeButton = changeButton;
        this.position = position;
        this.nameView = nameView;
        this.subtitleView = subtitleView;
        this.listLayout = listLayout;
        this.rewardView = rewardView;
        this.contentLayout = contentLayout;
        this.hiddenLayout = hiddenLayout;
    }

    /**
     * Refresh is allowed only once now is strictly after the time parsed from the tapped task's extra;
     * equal times still count as cooling down.
     */
    @Override
    public void onClick(View view) {
        Date now = new Date();
        // The task is read fresh from systemTasks at click time, so a task already swapped in by a
        // previous refresh is the one checked.
        Date expiry = DateTimeUtil.parseDateTime(activity.systemTasks.get(position).getNextChangeAt());
        if (now.getTime() > expiry.getTime()) {
            // The button stays disabled until RefreshTaskCallback re-enables it on success or
            // failure, so repeat taps cannot send duplicate requests.
            changeButton.setEnabled(false);
            Map<String, String> params = RequestParamBuilder.buildTaskIdParams(activity.systemTasks.get(position).getId());
            // The callback is registered under 6642 before the request with the same code is sent,
            // so it is in place for the reply.
            RequestDispatcher.registerCallback(
                new RefreshTaskCallback(this, changeButton, position, nameView, subtitleView,
                                        listLayout, rewardView, contentLayout, hiddenLayout),
                6642);
            RequestDispatcher.sendRequest(6642, params);
        } else {
            // A tap during the cooldown sends nothing and leaves the button enabled.
            ToastUtil.showShortToast(activity.mContext, "一小时后尝试");
        }
    }
}
