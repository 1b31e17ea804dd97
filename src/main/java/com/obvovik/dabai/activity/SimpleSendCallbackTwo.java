package com.obvovik.dabai.activity;

import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.ChatManager;

/**
 * Same behavior as SimpleSendCallback: success is only logged, failure shows a short toast.
 */
class SimpleSendCallbackTwo implements ChatManager.SendListener {
    SimpleSendCallbackTwo(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    public void onSendSuccess() {
        LogUtil.logInfo(ChatActivity.TAG, "发送成功");
    }

    public void onSendFailure() {
        ToastUtil.showShortToast(chatActivity.mContext, "消息发送失败");
    }

    final ChatActivity chatActivity;
}
