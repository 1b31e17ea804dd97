/*
 * Finishes a task card's expand as a delayed step posted by ExpandToggleClickListener: when run,
 * it shows contentLayout and sets hiddenLayout to GONE.
 */
package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Expands the content layout and hides the hidden layout.
 */
class ExpandLayoutRunnable implements Runnable {

    final ExpandToggleClickListener toggle;
    private final LinearLayout contentLayout;
    private final LinearLayout hiddenLayout;

    ExpandLayoutRunnable(ExpandToggleClickListener toggle, LinearLayout contentLayout, LinearLayout hiddenLayout) {
        this.toggle = toggle;
        this.contentLayout = contentLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void run() {
        // hiddenLayout becomes GONE, not INVISIBLE, so only the content takes space in the card.
        contentLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.GONE);
    }
}
