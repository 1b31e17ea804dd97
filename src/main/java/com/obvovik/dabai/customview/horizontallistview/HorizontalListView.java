/*
 * Lays adapter items out in one horizontal row inside an AdapterView. setAdapter and the
 * DataSetObserver mark the data stale and request a layout. onLayout then rebuilds every child
 * from the adapter if the data is stale, clamps the scroll offset and places the children side by
 * side starting at -scrollOffset. A GestureDetector fed from dispatchTouchEvent turns drags into
 * offset changes that request a new layout, and single taps into performItemClick.
 */
package com.obvovik.dabai.customview.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：按适配器顺序从左到右排列各项，左右拖动滚动，点击某项通知OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels of content scrolled past the left edge, clamped in onLayout to 0 through total width
     * minus view width.
     */
    private int scrollOffset;
    /**
     * Starts true so that the first layout after setAdapter builds the children.
     */
    private boolean dataChanged = true;
    private final GestureDetector gestureDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector report the scroll and tap that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous x minus the current one, so dragging the finger 30 px left
                // raises the offset by 30 and moves the content left.
                scrollOffset += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // Children are added in adapter order from 0 on every rebuild, so child
                        // index i is also adapter position i.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must not be null, since it is dereferenced here.
        adapter.registerDataSetObserver(observer);
        scrollOffset = 0;
        // Calling the observer directly marks the data stale and requests the layout that builds
        // the new children.
        observer.onChanged();
    }

    /**
     * No selection is kept: getSelectedView always returns null and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        if (dataChanged) {
            dataChanged = false;
            // Every change rebuilds all children; getView gets a null convertView, so no views are
            // reused.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
                // Width is left unconstrained so each item takes its natural width, while height
                // is forced to the strip's height.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        // The offset stays between the first item at the left edge and the last at the right.
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: total 900 and width 400 keep the offset within 0..500. When the items are
        // narrower than the view, min goes negative and max brings the offset back to 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - (right - left)));
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The items' own click listeners still get the touch; the strip scrolls and picks too.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}
