/*
 * Item-click handler for the services of one chosen category. The tapped service and the stored
 * category form a new order item. The item goes, with the stored index, to the owner's select
 * callback, and then the dialog closes.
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

class CoffeeSpecSelect implements AdapterView.OnItemClickListener {
    final DialogBizformCoffee owner;
    private final Category group;
    private final List list;
    private final int index;
    private final Dialog dialog;

    CoffeeSpecSelect(DialogBizformCoffee owner, Category group, List list, int index, Dialog dialog) {
        this.owner = owner;
        this.group = group;
        this.list = list;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderItem cartItem = new OrderItem();
        // Name and code come from the category the same way as in CoffeeGroupSelect, so both paths
        // build items of the same shape.
        cartItem.setName(this.group.getCode());
        cartItem.setCode(this.group.getName());
        // The list must hold ServiceItem objects, and the service's code doubles as the item
        // description.
        cartItem.setDescription(((ServiceItem) this.list.get(position)).getCode());
        cartItem.setService((ServiceItem) this.list.get(position));
        // New items start with an empty option list.
        cartItem.setOptions(new ArrayList());

        owner.selectCallback.onSelect(index, cartItem);
        dialog.dismiss();
    }
}
