/*
 * Jumps the aa content list to the section for the letter the user touches in the side index.
 */
package com.obvovik.dabai.activity;

import com.obvovik.dabai.customview.sortletterview.MyLetterSortView;

class LetterSortListener implements MyLetterSortView.OnLetterChangedListener {
    LetterSortListener(ChatActivity chatActivityArg) {
        chatActivity = chatActivityArg;
    }

    @Override
    public void onLetterChanged(String s) {
        int position = chatActivity.adapterAaContent.getPositionForSection(s.charAt(0));
        // -1 means the adapter has no section for that letter, so the list stays put; only s's
        // first character is used, and an empty s would throw.
        if (position != -1) {
            chatActivity.listviewAaContent.setSelection(position);
        }
    }

    final ChatActivity chatActivity;
}
