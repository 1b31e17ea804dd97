/*
 * Handles the update dialog's button: status 5 only logs. Every other status warns with a long
 * toast, then closes all activities through FinishAppRunnable after a delay.
 */
package com.obvovik.dabai.activity;

import com.umeng.update.UmengDialogButtonListener;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;

class UpdateDialogListener implements UmengDialogButtonListener {
    UpdateDialogListener(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            case 5:
                LogUtil.logInfo(ChatActivity.TAG, "点击升级");
                break;
            default:
                LogUtil.logInfo(ChatActivity.TAG, "不升级，退出");
                ToastUtil.showLongToast(chatActivity.mContext, "非常抱歉，您需要更新应用才能继续使用");
                // Posting on listViewChat runs the close on the UI thread after 1000 ms, so the
                // toast shows for a second before the activities finish.
                chatActivity.listViewChat.postDelayed(new FinishAppRunnable(this), 1000L);
        }
    }

    final ChatActivity chatActivity;
}
