/*
 * Builds a solid-colored rectangle drawable with a separate corner radius per corner, given in dp.
 */
package com.obvovik.dabai.util2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {

	public static GradientDrawable createRoundedDrawable(String color,
			float radius1, float radius2, float radius3, float radius4) {
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		// color is hex without the leading '#', e.g. "FF0000" becomes "#FF0000".
		gd.setColor(Color.parseColor("#" + color));
		gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gd.setShape(GradientDrawable.RECTANGLE);
		// Each radius is truncated to int before dp conversion (2.7 becomes 2) and written twice,
		// as the x and y radii of one corner.
		gd.setCornerRadii(new float[] { ScreenUtil.dpToPx((int)radius1),
				ScreenUtil.dpToPx((int)radius1), ScreenUtil.dpToPx((int)radius2),
				ScreenUtil.dpToPx((int)radius2), ScreenUtil.dpToPx((int)radius3),
				ScreenUtil.dpToPx((int)radius3), ScreenUtil.dpToPx((int)radius4),
				ScreenUtil.dpToPx((int)radius4) });
		return gd;

	}

}
