/*
 * Handles a tap on the string list. The tapped position picks a label from the array given at
 * construction, and that label goes to the owner's itemListener with the fixed index also given
 * then; tapping row 2 of {"a","b","c"} sends (index, "c").
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends the label at the tapped position and then closes the dialog.
 */
class DialogBizformStringClick implements AdapterView.OnItemClickListener {
    final DialogBizform owner;
    private final int index;
    private final String[] strings;

    DialogBizformStringClick(DialogBizform owner, int index, String[] strings) {
        this.owner = owner;
        this.index = index;
        this.strings = strings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before dismiss, so it fires ahead of the dismiss callback.
        owner.itemListener.onItemSelected(index, strings[position]);
        owner.dialog.dismiss();
    }
}
