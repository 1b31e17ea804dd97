/*
 * Converts between dp and pixels using the application context's display density, and reads screen
 * size in pixels. Both conversions round half away from zero: at density 1.5, dpToPx(3) gives 4.5
 * + 0.5 = 5 and dpToPx(-3) gives -5.
 */
package com.obvovik.dabai.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obvovik.dabai.application.MyApplication;

public class ScreenUtil {
	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context){
		// The Context passed in only supplies the window service; density for the conversions
		// comes from MyApplication instead.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics output = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(output);

		return output.widthPixels;
	}
	
	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context){
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics output = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(output);

		return output.heightPixels;
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dpToPx(int dpValue) {
		//获取像素密度
		final float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
		// 四舍五入取整
		return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
	}

	/** 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public static int pxToDp(int pxValue) {
		final float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
		// At density 1.5, pxToDp(10) is 6.67 + 0.5 = 7.17, truncated to 7.
		return (int) (pxValue / scale + (pxValue >= 0 ? 0.5f : -0.5f));
	}
}
