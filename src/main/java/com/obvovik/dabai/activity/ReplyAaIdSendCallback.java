/*
 * Send listener for a reply: success logs and clears replyAaIdEnabled on the activity, while
 * failure shows a short toast and leaves the flag set.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.ChatManager;

class ReplyAaIdSendCallback implements ChatManager.SendListener {
    ReplyAaIdSendCallback(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }
    public void onSendSuccess() {
        LogUtil.logInfo(ChatActivity.TAG, "发送成功");
        chatActivity.replyAaIdEnabled = false;
    }

    public void onSendFailure() {
        ToastUtil.showShortToast(chatActivity.mContext, "消息发送失败");
    }
    final ChatActivity chatActivity;
}
