/*
 * Switches the destination field from display to editing. The edit box takes the text view's
 * content. If there is text, it is all selected; if the box is empty, it takes focus and the
 * keyboard opens. The item group is then restyled so the destination row, its suggestion list and
 * divider show. destinationSet is set to true, and DestinationItemClickListener clears it again
 * once a suggestion is picked.
 */
package com.obvovik.dabai.activity;

import android.graphics.Color;
import android.view.View;

import com.obvovik.dabai.R;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.StringUtil;

/**
 * Shows destination edit field and updates layout.
 */
class ShowDestinationEditRunnable implements Runnable {

    final TalkTaxiActivity activity;

    ShowDestinationEditRunnable(TalkTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the text view's space, so swapping in the edit box does not shift the
        // layout.
        activity.destinationText.setVisibility(View.INVISIBLE);
        activity.destinationEdit.setVisibility(View.VISIBLE);
        activity.destinationEdit.setText(activity.destinationText.getText().toString());

        if (!StringUtil.isEmpty(activity.destinationEdit.getText().toString())) {
            LogUtil.logInfo(TalkTaxiActivity.TAG, "不为空");
            // With select-all-on-focus set, any later focus selects the whole text again, so
            // typing replaces the old destination.
            activity.destinationEdit.setSelectAllOnFocus(true);
            activity.destinationEdit.selectAll();
        } else {
            LogUtil.logInfo(TalkTaxiActivity.TAG, "为空");
            // The box must be focusable in touch mode for requestFocusFromTouch to give it focus
            // before the keyboard is shown.
            activity.destinationEdit.setFocusable(true);
            activity.destinationEdit.setFocusableInTouchMode(true);
            activity.destinationEdit.requestFocusFromTouch();
            activity.showKeyboard(activity.destinationEdit);
        }

        // resetGroupBackgrounds comes first, so the destination's white backgrounds and highlight are
        // applied after it.
        activity.resetGroupBackgrounds(activity.itemParentLayout);
        activity.destinationLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        activity.destinationDivider.setBackgroundColor(Color.parseColor("#FFFFFF"));
        activity.showChildren(activity.itemParentLayout, R.id.rel_destination, R.id.lv_destination, R.id.view_divider_destination);
        activity.closeImage.setBackgroundResource(R.drawable.icon_card_back);
        // Marks destination editing as active until a suggestion is picked.
        activity.destinationSet = true;
    }
}
