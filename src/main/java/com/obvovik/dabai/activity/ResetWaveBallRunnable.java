/*
 * Runs on the UI thread shortly after the drawer closes, reaching the wave-ball image through the
 * drawer listener's activity reference.
 */
package com.obvovik.dabai.activity;

class ResetWaveBallRunnable implements Runnable {
    ResetWaveBallRunnable(ChatDrawerListener drawerListenerArg) {
        drawerListener = drawerListenerArg;
    }

    @Override
    public void run() {
        //只读取波浪球容器当前的位置
        drawerListener.chatActivity.imgLeft.getX();

    }

    final ChatDrawerListener drawerListener;
}
