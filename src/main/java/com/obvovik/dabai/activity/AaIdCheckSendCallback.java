/*
 * Send listener that only logs on success and shows a short toast on failure; unlike
 * AaId14SendCallback it leaves aaId14Enabled and the stored aa_id value untouched.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.ChatManager;

class AaIdCheckSendCallback implements ChatManager.SendListener {
    AaIdCheckSendCallback(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    public void onSendSuccess() {
        LogUtil.logInfo(ChatActivity.TAG, "发送成功");
        LogUtil.logInfo(ChatActivity.TAG, "aa_id==14没失效");
    }

    public void onSendFailure() {
        ToastUtil.showShortToast(chatActivity.mContext, "消息发送失败");
    }

    final ChatActivity chatActivity;
}
