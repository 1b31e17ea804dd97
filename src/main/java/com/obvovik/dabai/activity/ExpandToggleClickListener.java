/*
 * Flips one task card between its content and hidden layouts on each tap. The current visibility
 * of contentLayout picks the direction. A visible card gets activity.startRotateAnimation on its
 * row, and CollapseLayoutRunnable swaps the layouts 500 ms later. Otherwise a 1000 ms rotationX
 * animation runs from -180 to 0 degrees, and ExpandLayoutRunnable swaps them after 500 ms.
 */
package com.obvovik.dabai.activity;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Handles click events on the expand/collapse toggle of task items.
 * Toggles the visibility of the progress layout and hidden details layout.
 */
class ExpandToggleClickListener implements View.OnClickListener {

    private final LinearLayout contentLayout;
    private final LinearLayout hiddenLayout;
    /**
     * Index of this card's row among llTaskSystem's children, used to find the view to animate.
     */
    private final int position;
    final TaskActivity activity;

    ExpandToggleClickListener(TaskActivity activity, LinearLayout contentLayout, int position, LinearLayout hiddenLayout) {
        this.activity = activity;
        this.contentLayout = contentLayout;
        this.position = position;
        this.hiddenLayout = hiddenLayout;
    }

    @Override
    public void onClick(View view) {
        if (contentLayout.getVisibility() == View.VISIBLE) {
            activity.startRotateAnimation(activity.llTaskSystem.getChildAt(position));
            // Posting through contentLayout runs the swap on the UI thread after the delay, while
            // the rotation is already running.
            contentLayout.postDelayed(
                new CollapseLayoutRunnable(this, contentLayout, hiddenLayout), 500);
        } else {
            ObjectAnimator animator =
                ObjectAnimator.ofFloat(activity.llTaskSystem.getChildAt(position), "rotationX", -180f, 0f);
            animator.setDuration(1000);
            animator.start();
            contentLayout.postDelayed(new ExpandLayoutRunnable(this, contentLayout, hiddenLayout), 500);
        }
    }
}
