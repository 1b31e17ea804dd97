/*
 * Adds pull-to-refresh to a ListView through a header row whose height follows the finger.
 * onTouchEvent records the start of a drag only when the first row is on screen and grows the
 * header by half the drag distance while moving. On release it either enters the refreshing state
 * and calls the refresh listener or collapses the header; onRefreshComplete leaves that state. The
 * view also listens to its own scroll state so it can report when the user starts dragging.
 */
package com.obvovik.dabai.customview.refreshheader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时下拉头部行，拉够高度后松开即通知刷新，刷新完成后收起头部。
 * 头部行占据位置0，数据项从位置1开始。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Header height in px at which a release starts a refresh. It is reached with a 240 px drag,
     * because the header grows at half the finger's travel.
     */
    private static final int PULL_HEIGHT = 120;

    private final TextView header;
    private OnRefreshListener refreshListener;
    /**
     * Reuses OnRefreshListener only for its single method, which is called when a touch scroll
     * begins.
     */
    private OnRefreshListener scrollListener;
    /**
     * -1 means no pull is being tracked. Set on each down and cleared on each up or cancel.
     */
    private float downY = -1;
    /**
     * While true, moves do not resize the header and a second refresh cannot start.
     */
    private boolean refreshing;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        setHeaderHeight(0);
        // Wrapped, so that the hidden text leaves a header row of no height.
        FrameLayout headerRow = new FrameLayout(context);
        headerRow.addView(header);
        // Not selectable. As the first header it shifts every data position by one.
        addHeaderView(headerRow, null, false);
        setOnScrollListener(this);
    }

    /** 下拉刷新时的回调。 */
    public void setInterface(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** 用户开始拖动列表时的回调。 */
    public void setListViewScrollListener(OnRefreshListener listener) {
        scrollListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        // Example: a 260 px drag gives height 130, which is at least PULL_HEIGHT, so the release
        // text shows.
        header.setText(refreshing ? "正在加载..." : height >= PULL_HEIGHT ? "松开加载更多" : "下拉加载更多");
        // Half the height goes above the text and half below it, so the text stays centred.
        header.setPadding(0, height / 2, 0, height / 2);
        header.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A pull is tracked only when the first row is visible, and the header row is position
            // 0.
            downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!refreshing && downY >= 0 && ev.getY() > downY) {
                setHeaderHeight((int) (ev.getY() - downY) / 2);
                // Consuming the move keeps the list from scrolling while the header is being
                // pulled.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Uses the same halved distance as the header, so a release refreshes exactly when the
            // shown height has reached PULL_HEIGHT.
            if (!refreshing && downY >= 0 && (ev.getY() - downY) / 2 >= PULL_HEIGHT) {
                refreshing = true;
                setHeaderHeight(PULL_HEIGHT);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } else if (!refreshing) {
                // A short pull snaps back. During a refresh the header stays at PULL_HEIGHT until
                // onRefreshComplete.
                setHeaderHeight(0);
            }
            downY = -1;
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && scrollListener != null) {
            scrollListener.onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
