/*
 * Opens the platform's new-contact screen with the phone number filled in, starts it from the chat
 * screen, then closes the dialog that the chat screen holds.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 联系人对话框的“添加到联系人”：打开系统新建联系人页面，号码取自 tel: 链接。
 */
class AddContactClickListener implements View.OnClickListener {
    AddContactClickListener(ChatActivity chatActivityArg, String phoneArg) {
        chatActivity = chatActivityArg;
        phone = phoneArg;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // Drops the first four characters whatever they are, so "tel:123" fills in "123". A string
        // shorter than four characters throws here.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone.substring("tel:".length()));
        chatActivity.startActivity(intent);
        chatActivity.dialog.dismiss();
    }

    private final String phone;
    final ChatActivity chatActivity;
}
