/*
 * Runs a deferred navigation chosen by tabIndex through host.activity.openActivity: 0 opens
 * TaskActivity, 1 CouponActivityNew, 2 PersonalInfoActivity and 3 ShareActivity; any other index
 * does nothing.
 */
package com.obvovik.dabai.activity;

/**
 * Runnable that opens the activity matching the given index.
 */
class SwitchActivityRunnable implements Runnable {

    final ChatDrawerItemClickListener host;
    private final int tabIndex;

    SwitchActivityRunnable(ChatDrawerItemClickListener host, int tabIndex) {
        this.host = host;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        if (tabIndex == 0) {
            host.activity.openActivity(TaskActivity.class);
        } else if (tabIndex == 1) {
            host.activity.openActivity(CouponActivityNew.class);
        } else if (tabIndex == 2) {
            host.activity.openActivity(PersonalInfoActivity.class);
        } else if (tabIndex == 3) {
            host.activity.openActivity(ShareActivity.class);
        }
    }
}
