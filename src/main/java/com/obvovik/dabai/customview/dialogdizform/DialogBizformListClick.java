/*
 * Item-click listener that showListOptions attaches. It looks up the coupon at the tapped
 * position, hands it with the caller's index to the owner's itemListener, then dismisses the
 * shared dialog, which fires whichever dismiss listener the last show call set.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Sends the coupon object at the tapped position and then closes the dialog.
 */
class DialogBizformListClick implements AdapterView.OnItemClickListener {
    final DialogBizform owner;
    private final int index;
    /**
     * The caller's list itself, including the no-coupon entry showListOptions may have appended.
     */
    private final List list;

    DialogBizformListClick(DialogBizform owner, int index, List list) {
        this.owner = owner;
        this.index = index;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the original list, not the label array.
        owner.itemListener.onItemSelected(index, list.get(position));
        // Closing comes after the selection is reported, so itemListener runs before the dismiss
        // callback.
        owner.dialog.dismiss();
    }
}
