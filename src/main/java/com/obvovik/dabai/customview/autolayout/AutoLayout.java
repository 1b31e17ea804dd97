/*
 * Flow layout that places visible children left to right and starts a new row when the next child
 * would pass the right padding. onMeasure and onLayout both go through arrange, first to work out
 * the height and then to position the children, so both passes wrap in the same way.
 */
package com.obvovik.dabai.customview.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子控件从左到右排列，一行放不下时换到下一行。
 */
public class AutoLayout extends ViewGroup {

    public AutoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children may be up to the full layout width, padding included, and any height they need.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Width always takes the spec's size, while the height is the rows' total, limited by
        // resolveSize to what the parent allows.
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /** Places the children in rows of the given width (when layout is true); returns the height used. */
    private int arrange(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child that is first in its row never wraps, so a child wider than the row sits on
            // a row of its own. Example with width 100, no padding and children 60 and 50 wide:
            // the second starts at x=60, 60+50=110>100, so it moves to x=0 on the next row.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // GONE children take no space, so with none visible the result is the top padding plus the
        // bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}
