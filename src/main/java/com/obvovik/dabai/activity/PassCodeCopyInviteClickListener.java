/*
 * Copies the chosen invite code, wrapped in a share message, to the clipboard. It then confirms
 * with a toast and closes the copy popup.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.obvovik.dabai.util.ToastUtil;

class PassCodeCopyInviteClickListener implements View.OnClickListener
{
    final PassCodeActivity activity;

    PassCodeCopyInviteClickListener(PassCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View view)
    {
        ((ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("我邀请你体验大白-一款神奇的APP，下载地址 http://app.example,邀请码" + activity.inviteCodes.get(activity.inviteIndex).getCode());
        ToastUtil.showShortToast(activity.mContext, "复制邀请码成功");
        activity.copyPopup.dismiss();
    }
}
