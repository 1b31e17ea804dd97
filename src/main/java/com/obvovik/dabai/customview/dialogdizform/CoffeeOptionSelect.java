package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.dabai.adapter.StringListAdapter;
import com.obvovik.dabai.model.bean.DateLabel;
import com.obvovik.dabai.model.bean.DaySchedule;

/**
 * Selects one day tab, saves its text as the owner's selected date and loads that day's time slots
 * into the list.
 */
class CoffeeOptionSelect implements View.OnClickListener {
    final DialogBizformCoffee owner;
    private final LinearLayout branch;
    private final TextView option;
    private final DateLabel mass;
    private final DaySchedule nodes;
    private final StringListAdapter profit;

    CoffeeOptionSelect(DialogBizformCoffee owner, LinearLayout branch, TextView option, DateLabel mass, DaySchedule nodes, StringListAdapter profit) {
        this.owner = owner;
        this.branch = branch;
        this.option = option;
        this.mass = mass;
        this.nodes = nodes;
        this.profit = profit;
    }

    @Override
    public void onClick(View v) {
        // Every child must be a RelativeLayout with a TextView first. All of them are cleared
        // before the tapped one is set, which leaves exactly one selected.
        for (int i = 0; i < branch.getChildCount(); i++) {
            RelativeLayout listItem = (RelativeLayout) branch.getChildAt(i);
            TextView viewName = (TextView) listItem.getChildAt(0);
            viewName.setSelected(false);
        }
        option.setSelected(true);
        // Holds the tab's displayed text, while the DateLabel gets the date value from the
        // schedule.
        owner.selectedDate = (option).getText().toString();
        mass.setDate(nodes.getDate());
        // Replaces the adapter's items with the slots for the chosen day only.
        profit.setItems(nodes.buildTimeSlots());
    }
}
