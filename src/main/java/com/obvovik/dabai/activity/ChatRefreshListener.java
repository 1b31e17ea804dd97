/*
 * On pull-to-refresh, hides the aa panel if it is showing and closes the soft keyboard attached to
 * the chat input's window.
 */
package com.obvovik.dabai.activity;

import android.view.View;

import com.obvovik.dabai.customview.refreshheader.RefreshListView;

class ChatRefreshListener implements RefreshListView.OnRefreshListener {
    ChatRefreshListener(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    @Override
    public void onRefresh() {
        //如果relativeLayoutAa还在显示那么就要将他隐藏掉
        if (chatActivity.relativeLayoutAa.getVisibility() == View.VISIBLE) {
            // GONE, not INVISIBLE, so relativeLayoutAa takes no layout space while hidden.
            chatActivity.relativeLayoutAa.setVisibility(View.GONE);
        }
        //刷新的时候将输入法键盘隐藏掉
        chatActivity.imm.hideSoftInputFromWindow(chatActivity.chatInput
                .getWindowToken(), 0);
    }

    final ChatActivity chatActivity;
}
