/*
 * Switches the origin field from display to editing. The edit box copies the text view's content
 * and selects it all, or takes focus and opens the keyboard when it is empty. The item group is
 * then reset so only the origin row, its suggestion list and divider are highlighted and shown.
 * originSet is set to mark origin editing as active.
 */
package com.obvovik.dabai.activity;

import android.graphics.Color;
import android.view.View;

import com.obvovik.dabai.R;
import com.obvovik.dabai.util2.StringUtil;

/**
 * Shows origin edit field and updates layout.
 */
class ShowOriginEditRunnable implements Runnable {

    final TalkTaxiActivity activity;

    ShowOriginEditRunnable(TalkTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the text view's space, so the edit box replaces it without a layout
        // shift.
        activity.originText.setVisibility(View.INVISIBLE);
        activity.originEdit.setVisibility(View.VISIBLE);
        activity.originEdit.setText(activity.originText.getText().toString());

        if (!StringUtil.isEmpty(activity.originEdit.getText().toString())) {
            activity.originEdit.setSelectAllOnFocus(true);
            activity.originEdit.selectAll();
        } else {
            // Focus in touch mode has to be allowed before requestFocusFromTouch can take focus
            // for the keyboard.
            activity.originEdit.setFocusable(true);
            activity.originEdit.setFocusableInTouchMode(true);
            activity.originEdit.requestFocusFromTouch();
            activity.showKeyboard(activity.originEdit);
        }

        // The styling below runs after resetGroupBackgrounds, so this section's white backgrounds and
        // highlight are the last applied.
        activity.resetGroupBackgrounds(activity.itemParentLayout);
        activity.originLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        activity.originDivider.setBackgroundColor(Color.parseColor("#FFFFFF"));
        activity.showChildren(activity.itemParentLayout, R.id.rel_origion, R.id.lv_origin, R.id.view_divider_origin);
        activity.closeImage.setBackgroundResource(R.drawable.icon_card_back);
        // Set last, once the edit box and layout are ready.
        activity.originSet = true;
    }
}
