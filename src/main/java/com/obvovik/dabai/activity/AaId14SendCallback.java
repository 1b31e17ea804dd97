/*
 * Reacts to the result of a chat send: success turns off the activity's aaId14Enabled flag and
 * stores "100000" under AA_ID_KEY in preferences. Failure only shows a short toast, leaving both
 * the flag and the stored value as they were.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.ChatManager;

class AaId14SendCallback implements ChatManager.SendListener {
    AaId14SendCallback(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    public void onSendSuccess() {
        LogUtil.logInfo(ChatActivity.TAG, "发送成功");
        chatActivity.aaId14Enabled = false;
        // Written through the application context rather than the activity's, after the in-memory
        // flag has already been cleared.
        PreferenceUtil.putValue(MyApplication.getAppContext(), AppConstants.AA_ID_KEY, "100000");
        LogUtil.logInfo(ChatActivity.TAG, "aa_id==14失效了");
    }

    public void onSendFailure() {
        ToastUtil.showShortToast(chatActivity.mContext, "消息发送失败");
    }

    final ChatActivity chatActivity;
}
