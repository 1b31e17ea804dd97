/*
 * Keeps the chat screen's history-order list and the wave-ball image in step with the drawer.
 * While sliding, the list fades with the slide offset and imgLeft's translationX follows the
 * drawer view's x. Drag start and a full open reload the adapter from the activity's mDatas. Open
 * and close set the shared drawerOpen flag; close also hides the list and posts
 * ResetWaveBallRunnable. All state lives on ChatActivity, which this listener reads and writes
 * directly.
 */
package com.obvovik.dabai.activity;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.obvovik.dabai.util.LogUtil;

class ChatDrawerListener implements DrawerLayout.DrawerListener {
    ChatDrawerListener(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    /**
     * 在滑动的时候，我们不断更新UI
     */
    @Override
    public void onDrawerSlide(View view, float v) {
        //如果列表有数据
        if (chatActivity.adapter.getItems().size() != 0) {
            //将他显示出来
            if (chatActivity.listviewHistoryOrder.getVisibility() != View.VISIBLE) {
                chatActivity.listviewHistoryOrder.setVisibility(View.VISIBLE);
            }

        }
        // Alpha tracks the slide offset v, which runs from 0 (closed) to 1 (open), so the list
        // fades in as the drawer opens; it is set even when the list is empty and stays hidden.
        chatActivity.listviewHistoryOrder.setAlpha(v);
        //抽屉如果收起了去不断更新波浪球的UI
        if (!chatActivity.drawerOpen) {
            // Example: preDrawWidth 300, view x -200, leftMargin 20, preDrawHeight 60 gives 100 >
            // 50, so translationX becomes 50 in both array entries.
            if (chatActivity.preDrawWidth + view.getX()
                    > chatActivity.leftMargin + chatActivity.preDrawHeight / 2) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(chatActivity.imgLeft,
                        "translationX", new float[]{chatActivity.preDrawWidth
                                + view.getX() - chatActivity.leftMargin
                                - chatActivity.preDrawHeight / 2, chatActivity.preDrawWidth + view.getX()
                                - chatActivity.leftMargin - chatActivity.preDrawHeight / 2});
                // A zero duration with equal start and end values makes the animator act as an
                // immediate set of translationX.
                animator.setDuration(0L);
                animator.start();
            }
        } else {
            //如果抽屉是打开的
            if (chatActivity.preDrawWidth + view.getX()
                    > chatActivity.leftMargin + chatActivity.preDrawHeight / 2) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(chatActivity.imgLeft,
                        "translationX", new float[]{chatActivity.preDrawWidth
                                + view.getX() - chatActivity.leftMargin
                                - chatActivity.preDrawHeight / 2, chatActivity.preDrawWidth + view.getX()
                                - chatActivity.leftMargin - chatActivity.preDrawHeight / 2});
                animator.setDuration(0L);
                animator.start();
            }
        }

    }

    @Override
    public void onDrawerStateChanged(int newState) {
        //当开始滑动了去更新它的数据结构
        if (newState == DrawerLayout.STATE_DRAGGING) {
            // Orders are reloaded from mDatas before the size check, so the check sees the list
            // as dragging starts.
            chatActivity.adapter.updateItems(chatActivity.mDatas);
            //如果列表的长度不为0
            if (chatActivity.adapter.getItems().size() != 0) {

                // setItems runs only when the reloaded list is non-empty and takes the same mDatas
                // source.
                chatActivity.adapter.setItems(chatActivity.mDatas);
            }
        }
    }

    /**
     * 当我们打开完抽屉菜单那么就更新UI
     */
    @Override
    public void onDrawerOpened(View view) {
        LogUtil.logInfo(ChatActivity.TAG, "打开了");
        // onDrawerSlide reads this flag to pick its branch.
        chatActivity.drawerOpen = true;
        chatActivity.adapter.updateItems(chatActivity.mDatas);
        //如果列表的长度不为0
        if (chatActivity.adapter.getItems().size() != 0) {
            // Shown only when there are items; with an empty list the visibility stays as it was.
            chatActivity.listviewHistoryOrder.setVisibility(View.VISIBLE);

            chatActivity.adapter.setItems(chatActivity.mDatas);
        }

    }

    /**
     * 当抽屉菜单关闭的时候
     */
    @Override
    public void onDrawerClosed(View view) {
        LogUtil.logInfo(ChatActivity.TAG, "关闭了");
        chatActivity.drawerOpen = false;
        if (chatActivity.listviewHistoryOrder.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the list's layout space, unlike GONE.
            chatActivity.listviewHistoryOrder.setVisibility(View.INVISIBLE);
        }
        // new Handler() binds to the calling thread's looper, the UI thread for drawer callbacks,
        // so the reset runs there after at least 1 ms rather than inline.
        new Handler().postDelayed(new ResetWaveBallRunnable(this), 1L);

    }

    /**
     * Also read by ResetWaveBallRunnable, which reaches imgLeft through this reference.
     */
    final ChatActivity chatActivity;
}
