/*
 * Brings a refreshed task card's content back, run 500 ms after RefreshTaskCallback redraws the
 * card: shows contentLayout and hides hiddenLayout.
 */
package com.obvovik.dabai.activity;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the content layout and hides the hidden layout.
 */
class ShowLayoutRunnable implements Runnable {

    private final LinearLayout contentLayout;
    final RefreshTaskCallback parent;
    private final LinearLayout hiddenLayout;

    ShowLayoutRunnable(RefreshTaskCallback parent, LinearLayout contentLayout, LinearLayout hiddenLayout) {
        this.parent = parent;
        this.contentLayout = contentLayout;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void run() {
        contentLayout.setVisibility(View.VISIBLE);
        // GONE, not INVISIBLE, so the hidden layout stops taking space in the card.
        hiddenLayout.setVisibility(View.GONE);
    }
}
