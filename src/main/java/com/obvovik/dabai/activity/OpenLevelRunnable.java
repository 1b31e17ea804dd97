/*
 * When run, opens LevelActivity through ChatActivity.openActivity, so this navigation can be
 * posted or delayed.
 */
package com.obvovik.dabai.activity;

/**
 * Opens the LevelActivity.
 */
class OpenLevelRunnable implements Runnable {

    final ChatActivity activity;

    OpenLevelRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openActivity(LevelActivity.class);
    }
}
