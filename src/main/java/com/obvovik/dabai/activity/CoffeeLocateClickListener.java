/*
 * Fills the address from MyApplication.getSessionKeyCache(): a non-empty cached value goes into
 * both the label and the edit, a success toast shows, and an order is requested as on focus loss;
 * an empty value only shows a failure toast.
 */
package com.obvovik.dabai.activity;

import android.view.View;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.StringUtil;

class CoffeeLocateClickListener implements View.OnClickListener {

    final CoffeeActivity activity;

	CoffeeLocateClickListener(CoffeeActivity coffeeActivity) {
		this.activity = coffeeActivity;
	}

	public void onClick(View v) {
        if (!StringUtil.isEmpty(MyApplication.getSessionKeyCache())) {
            activity.addressItem.setLeftText2(MyApplication.getSessionKeyCache());
            activity.addressItem.getLeftEdit().setText(MyApplication.getSessionKeyCache());
            ToastUtil.showShortToast(activity.mContext, "定位成功");
            // Reads the edit back after setText, so the request carries the cached value just
            // written.
            activity.requestCreateOrder(activity.addressItem.getLeftEdit().getText().toString(), "", "");
            activity.resetSelection();
        } else
            ToastUtil.showShortToast(activity.mContext, "定位失败,请稍后再试");
	}
}
