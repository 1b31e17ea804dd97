/*
 * Opens the system dialer for a given number, then closes the activity's dialog.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
    DialClickListener(ChatActivity chatActivityArg, String phoneArg) {
        chatActivity = chatActivityArg;
        phone = phoneArg;
    }

    @Override
    public void onClick(View view) {
        //手动输入拨号
        Uri number = Uri.parse(phone);
        //封装一个拨号意图
        Intent dial = new Intent(Intent.ACTION_DIAL, number);
        chatActivity.startActivity(dial);

        chatActivity.dialog.dismiss();
    }

    private final String phone;
    final ChatActivity chatActivity;
}
