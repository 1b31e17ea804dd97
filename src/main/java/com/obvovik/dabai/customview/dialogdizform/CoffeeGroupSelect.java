/*
 * Item-click handler for a list of categories. The tapped category becomes a new order item built
 * around that category's first service. The item goes, with the stored index, to the owner's
 * select callback, and then the dialog closes.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.dabai.model.bean.Category;
import com.obvovik.dabai.model.bean.OrderItem;
import com.obvovik.dabai.model.bean.ServiceItem;

import java.util.ArrayList;
import java.util.List;

class CoffeeGroupSelect implements AdapterView.OnItemClickListener {
    final DialogBizformCoffee owner;
    private final List list;
    private final int index;
    private final Dialog dialog;

    CoffeeGroupSelect(DialogBizformCoffee owner, List list, int index, Dialog dialog) {
        this.owner = owner;
        this.list = list;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list must hold Category objects in the same order as the adapter, because position
        // indexes it directly.
        Category clickGroup = (Category) this.list.get(position);

        OrderItem cartItem = new OrderItem();
        cartItem.setName(clickGroup.getCode());
        cartItem.setCode(clickGroup.getName());
        // Only the first service is used; a category with an empty service list would throw here.
        cartItem.setDescription(((ServiceItem) clickGroup.getServices().get(0)).getCode());
        cartItem.setService((ServiceItem) clickGroup.getServices().get(0));
        // New items start with an empty option list.
        cartItem.setOptions(new ArrayList());

        owner.selectCallback.onSelect(index, cartItem);
        dialog.dismiss();
    }
}
