/*
 * Item-click handler that works like the list version but over a string array: the string at the
 * tapped position goes, with the stored index, to the owner's item listener, then the owner's
 * dialog closes.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

class CommonCardStringClick implements AdapterView.OnItemClickListener {
    final DialogBizformCommonCard owner;
    private final int index;
    private final String[] strings;

    CommonCardStringClick(DialogBizformCommonCard owner, int index, String[] strings) {
        this.owner = owner;
        this.index = index;
        this.strings = strings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must fall inside the array, which holds when the adapter shows these same
        // strings.
        owner.itemListener.onItemSelected(index, strings[position]);
        owner.dialog.dismiss();
    }
}
