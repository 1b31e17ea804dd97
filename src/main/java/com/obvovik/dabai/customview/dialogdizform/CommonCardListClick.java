/*
 * Item-click handler for a common-card dialog. It passes the tapped list element, with the stored
 * index, to the owner's item listener, then dismisses the owner's dialog.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class CommonCardListClick implements AdapterView.OnItemClickListener {
    final DialogBizformCommonCard owner;
    private final int index;
    private final List list;

    CommonCardListClick(DialogBizformCommonCard owner, int index, List list) {
        this.owner = owner;
        this.index = index;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.itemListener.onItemSelected(index, list.get(position));
        // The dialog is taken from the owner rather than held in a field, so it must be set on the
        // owner before a click arrives.
        owner.dialog.dismiss();
    }
}
