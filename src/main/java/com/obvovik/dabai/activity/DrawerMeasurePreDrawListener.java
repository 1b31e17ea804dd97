/*
 * Stores imgLeft's measured width in activity.preDrawHeight on the first pre-draw pass that finds
 * drawerClosing false, then sets that flag; returning true lets every draw continue.
 */
package com.obvovik.dabai.activity;

import android.view.ViewTreeObserver;

/**
 * Records the measured width of imgLeft on the first pre-draw pass.
 */
class DrawerMeasurePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ChatActivity activity;

    DrawerMeasurePreDrawListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (!activity.drawerClosing) {
            activity.preDrawHeight = activity.imgLeft.getMeasuredWidth();
            activity.drawerClosing = true;
        }
        return true;
    }
}
