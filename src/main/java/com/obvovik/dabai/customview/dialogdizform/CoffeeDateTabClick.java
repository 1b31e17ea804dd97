/*
 * Click listener for one date tab in DialogBizformCoffee; one instance is made per tab. A tap
 * clears the selection on every tab, selects this one, records its text in owner.selectedDate,
 * writes the schedule's date into the DateLabel and swaps the time list's items for this day's
 * slots. Each instance holds its own tab and DaySchedule, while dateTabs, the DateLabel and the
 * adapter may be shared across tabs.
 */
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
class CoffeeDateTabClick implements View.OnClickListener {
    final DialogBizformCoffee owner;
    /**
     * Container whose children are all cleared on each tap, so it decides which tabs lose their
     * selection.
     */
    private final LinearLayout dateTabs;
    private final TextView dateTab;
    private final DateLabel dateLabel;
    /**
     * Supplies both the date written to dateLabel and the slots given to the time list.
     */
    private final DaySchedule daySchedule;
    private final StringListAdapter timeAdapter;

    CoffeeDateTabClick(DialogBizformCoffee owner, LinearLayout dateTabs, TextView dateTab, DateLabel dateLabel, DaySchedule daySchedule, StringListAdapter timeAdapter) {
        this.owner = owner;
        this.dateTabs = dateTabs;
        this.dateTab = dateTab;
        this.dateLabel = dateLabel;
        this.daySchedule = daySchedule;
        this.timeAdapter = timeAdapter;
    }

    @Override
    public void onClick(View v) {
        // Every child must be a RelativeLayout with a TextView first. All of them are cleared
        // before the tapped one is set, which leaves exactly one selected.
        for (int i = 0; i < dateTabs.getChildCount(); i++) {
            RelativeLayout listItem = (RelativeLayout) dateTabs.getChildAt(i);
            TextView viewName = (TextView) listItem.getChildAt(0);
            viewName.setSelected(false);
        }
        // Selection is set after the clear loop, so if this tab is also in dateTabs it stays
        // selected.
        dateTab.setSelected(true);
        // Holds the tab's displayed text, while the DateLabel gets the date value from the
        // schedule.
        owner.selectedDate = dateTab.getText().toString();
        // If this DateLabel is also the one given to CoffeeTimeSlotClick, a later time tap adds
        // its text to the date set here.
        dateLabel.setDate(daySchedule.getDate());
        // Replaces the adapter's items with the slots for the chosen day only.
        timeAdapter.setItems(daySchedule.buildTimeSlots());
    }
}
