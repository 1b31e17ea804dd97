/*
 * Finishes a task card's collapse as a delayed step posted by ExpandToggleClickListener: when run,
 * it sets contentLayout to GONE and hiddenLayout to VISIBLE.
 */
package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Collapses the content layout and reveals the hidden layout.
 */
class CollapseLayoutRunnable implements Runnable {

    final ExpandToggleClickListener toggle;
    private final LinearLayout contentLayout;
    private final LinearLayout hiddenLayout;

    CollapseLayoutRunnable(ExpandToggleClickListener toggle, LinearLayout contentLayout, LinearLayout hiddenLayout) {
        this.toggle = toggle;
        this.contentLayout = contentLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the content stops taking layout space while the hidden
        // layout shows.
        contentLayout.setVisibility(View.GONE);
        hiddenLayout.setVisibility(View.VISIBLE);
    }
}
