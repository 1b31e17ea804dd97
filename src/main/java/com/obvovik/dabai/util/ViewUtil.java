/*
 * Both helpers change a view's layout params in place and then make the view lay out again.
 */
package com.obvovik.dabai.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and margins set on a view's layout params.
 */
public class ViewUtil {

	/**
	 * Takes height before width. The view must already have layout params, since getLayoutParams
	 * can return null.
	 */
	public static void setSize(View view, int height, int width) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		params.width = width;
		view.setLayoutParams(params);
	}

	public static void setMargins(View view, int left, int top, int right, int bottom) {
		// Views whose params carry no margins are left unchanged. requestLayout is needed because
		// editing the params object alone does not remeasure the view.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}
}
