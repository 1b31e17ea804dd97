/*
 * Starts an endless AlphaAnimation on the given view. Opacity moves from 1 to 0.2 in 500 ms and
 * reverses on each repeat, so one full blink takes 1 s.
 */
package com.obvovik.dabai.customview.viewpager;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 闪烁效果：控件在不透明与半透明之间来回渐变，直到动画被清除。
 */
public class ViewBlinker {

    public void blink(View view) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
