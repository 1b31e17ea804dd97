/*
 * Plain send listener: success only writes a log line and changes no activity state, and failure
 * shows a short toast through the activity's context.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.ChatManager;

class SimpleSendCallback implements ChatManager.SendListener{

    SimpleSendCallback(ChatActivity chatActivityArg){
        chatActivity = chatActivityArg;
    }
    public void onSendSuccess() {
        LogUtil.logInfo(ChatActivity.TAG, "发送成功");
    }

    @Override
    public void onSendFailure() {
        ToastUtil.showShortToast(chatActivity.mContext, "消息发送失败");
    }
    final ChatActivity chatActivity;
}
