/*
 * Click handler that toggles a tag's text in or out of a shared selection list. The tag turns red
 * when selected and grey when not, so the list and the colours stay in step.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.view.View;
import android.widget.TextView;

import com.obvovik.dabai.R;

import java.util.List;

class CoffeeTagToggle implements View.OnClickListener {
    final DialogBizformCoffee owner;
    private final TextView tagField;
    private final List list;

    CoffeeTagToggle(DialogBizformCoffee owner, TextView tagField, List list) {
        this.owner = owner;
        this.tagField = tagField;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // The tag's current text is the value stored, so two tags with equal text share one entry.
        String itemName = tagField.getText().toString();
        if (this.list.size() == 0) {
            this.list.add(itemName);
            tagField.setTextColor(owner.context.getResources().getColor(R.color.red));
        } else {
            // Because itemName is a String, remove(Object) is called and matching goes by equals.
            // For example, with "A" in the list, a click on the tag "A" removes it and greys the
            // tag, and a second click adds it back and turns it red.
            if (this.list.contains(itemName)) {
                this.list.remove(itemName);
                tagField.setTextColor(owner.context.getResources().getColor(R.color.dabai_main_color_gray));
            } else {
                this.list.add(itemName);
                tagField.setTextColor(owner.context.getResources().getColor(R.color.red));
            }
        }
    }
}
