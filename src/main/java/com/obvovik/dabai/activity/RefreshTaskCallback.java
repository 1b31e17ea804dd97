/*
 * Handles the reply to a task refresh and redraws one task card in place. RefreshTaskClickListener
 * builds it with that card's views and position. On a 6642 reply it swaps the task into
 * activity.systemTasks, refills the card's texts and progress rows, and starts the card's
 * rotation. After 500 ms, ShowLayoutRunnable brings the content back. On failure it shows the
 * hidden layout instead.
 */
package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.coupon.CouponItem;
import com.obvovik.dabai.coupon.CouponPolicy;
import com.obvovik.dabai.util.ToastUtil;

import java.util.List;

/**
 * Callback for task refresh. Updates the task card UI with new task data upon success.
 */
class RefreshTaskCallback implements DataListener {

    private final TextView changeButton;
    /**
     * Index into both activity.systemTasks and llTaskSystem's children, which must stay aligned
     * for the right card to change.
     */
    private final int position;
    private final TextView nameView;
    private final TextView subtitleView;
    private final LinearLayout listLayout;
    private final TextView rewardView;
    private final LinearLayout contentLayout;
    private final LinearLayout hiddenLayout;
    final RefreshTaskClickListener parent;

    RefreshTaskCallback(RefreshTaskClickListener parent, TextView changeButton, int position, TextView nameView,
                        TextView subtitleView, LinearLayout listLayout, TextView rewardView,
                        LinearLayout contentLayout, LinearLayout hiddenLayout) {
        this.parent = parent;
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
     * Any reply dismisses the dialog and re-enables the button, but only code 6642 updates the
     * card.
     */
    @Override
    public void onSuccess(Object data, int requestCode) {
        parent.activity.loadingDialog.dismissLoading();
        changeButton.setEnabled(true);

        if (requestCode == 6642) {
            CouponPolicy policy = (CouponPolicy) data;
            // currentTask is set to the new policy before the card is redrawn from it.
            parent.activity.currentTask = policy;
            // Removing and then inserting at the same index keeps the list size and every other
            // task's index unchanged.
            parent.activity.systemTasks.remove(position);
            parent.activity.systemTasks.add(position, policy);

            nameView.setText(policy.getName());
            // The experience reward is shown with a leading plus, e.g. exp 20 shows "+20".
            subtitleView.setText("+" + policy.getExp());

            List<CouponItem> items = policy.getItems();
            // Old progress rows are cleared first so rows don't pile up across refreshes; an empty
            // item list leaves the section empty.
            listLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                View itemView = parent.activity.inflater.inflate(R.layout.item_task_progress, null);
                TextView itemName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView itemProgress = (TextView) itemView.findViewById(R.id.tv_progress);
                ProgressBar itemProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_progressbar);
                // totalNum is the bar's maximum and currentNum its progress; both must parse as int or
                // NumberFormatException escapes the callback.
                itemProgressBar.setMax(Integer.parseInt(items.get(i).getTotalNum()));
                itemProgressBar.setProgress(Integer.parseInt(items.get(i).getCurrentNum()));
                itemName.setText(items.get(i).getName());
                // Shows progress as current over total, e.g. currentNum "3" and totalNum "5" give
                // "3/5".
                itemProgress.setText(items.get(i).getCurrentNum() + "/" + items.get(i).getTotalNum());
                listLayout.addView(itemView);
            }
            rewardView.setText(policy.getDescription());

            // Starts the same row rotation as a collapse, then brings the content back after the
            // same 500 ms delay that ExpandToggleClickListener uses.
            parent.activity.startRotateAnimation(parent.activity.llTaskSystem.getChildAt(position));
            contentLayout.postDelayed(
                new ShowLayoutRunnable(this, contentLayout, hiddenLayout), 500);
            changeButton.setEnabled(true);
        }
    }

    @Override
    public void onFailure(Object data, int requestCode) {
        // On failure the card falls back to the hidden layout and the button is enabled for a
        // retry.
        ToastUtil.showShortToast(parent.activity.mContext, "更换失败");
        // The content is hidden directly, with no animation or delay.
        contentLayout.setVisibility(View.GONE);
        hiddenLayout.setVisibility(View.VISIBLE);
        changeButton.setEnabled(true);
    }
}
