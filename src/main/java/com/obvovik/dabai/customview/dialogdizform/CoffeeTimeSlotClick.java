/*
 * Item-click listener for the time-slot list of DialogBizformCoffee. It writes the tapped row's
 * text into a DateLabel, passes that label with the caller's index to owner.selectCallback and
 * then dismisses the dialog. As a result the label carries the chosen time along with any date
 * already set on it.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.dabai.model.bean.DateLabel;

/**
 * Copies the tapped row's text into the shared DateLabel, reports that label and closes the
 * dialog.
 */
class CoffeeTimeSlotClick implements AdapterView.OnItemClickListener {
    final DialogBizformCoffee owner;
    /**
     * The same label is changed on every tap instead of a new one being built per choice.
     */
    private final DateLabel dateLabel;
    private final int index;
    private final Dialog dialog;

    CoffeeTimeSlotClick(DialogBizformCoffee owner, DateLabel dateLabel, int index, Dialog dialog) {
        this.owner = owner;
        this.dateLabel = dateLabel;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must be a RelativeLayout whose first child is the TextView holding the
        // text.
        RelativeLayout listItem = (RelativeLayout) view;
        TextView viewName = (TextView) listItem.getChildAt(0);
        // The same DateLabel is changed and passed on every tap, so the receiver sees its latest
        // text.
        dateLabel.setText(viewName.getText().toString());
        // The receiver gets the label object itself, so if it keeps a reference, later taps change
        // what that reference holds.
        owner.selectCallback.onSelect(index, this.dateLabel);
        // Closed only after the callback, while the label already holds the new text.
        dialog.dismiss();
    }
}
