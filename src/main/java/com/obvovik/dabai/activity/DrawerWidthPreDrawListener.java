package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.ScreenUtil;

/**
 * Computes the left drawer width from the screen width on the first pre-draw pass.
 */
class DrawerWidthPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ChatActivity activity;

    DrawerWidthPreDrawListener(ChatActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onPreDraw() {
        // The flag limits the calculation to the first pass; later passes only return true.
        if (!activity.drawerAnimating) {
            // 58% of screen width, multiplied before dividing to keep integer precision.
            activity.preDrawWidth = ScreenUtil.getScreenWidth(activity.mContext) * 580 / 1000;
            activity.drawerAnimating = true;
            LogUtil.logInfo(ChatActivity.TAG, "mDrawerLeftWidth=" + activity.leftDrawerListView.getMeasuredWidth());
            LogUtil.logInfo(ChatActivity.TAG, "ScreenUtils.convertDipOrPx(mDrawerLeftWidth)=" + ScreenUtil.pxToDp(activity.preDrawWidth));
        }
        // Returning true never cancels a frame; the listener stays registered.
        return true;
    }
}
