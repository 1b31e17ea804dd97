/*
 * Item-click handler that passes the list element at the tapped position, with a fixed index, to
 * the owner's select callback.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class CoffeeItemSelect implements AdapterView.OnItemClickListener {
    final DialogBizformCoffee owner;
    private final int index;
    private final List list;

    CoffeeItemSelect(DialogBizformCoffee owner, int index, List list) {
        this.owner = owner;
        this.index = index;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the other select handlers, this one neither casts nor closes a dialog, so the
        // callback gets whatever type the list holds.
        owner.selectCallback.onSelect(index, list.get(position));
    }
}
