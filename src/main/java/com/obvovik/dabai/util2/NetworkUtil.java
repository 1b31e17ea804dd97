/*
 * Reports whether the active network is connected, with a variant that also shows a toast when it
 * is not.
 */
package com.obvovik.dabai.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.ToastUtil;

public class NetworkUtil {
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mConnectivityManager != null) {
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if(mNetworkInfo != null) {
				// Both isConnected and a CONNECTED state are required; no service or no active
				// network returns false.
				if(mNetworkInfo.isConnected()
						&& mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean checkNetwork() {
		// Uses the application context, so it can be called without a Context at hand.
		if (!isNetworkConnected(MyApplication.getAppContext())) {
			ToastUtil.showShortToast(MyApplication
							.getAppContext(), "当前网络已断开,请检查网络后重试");
			return false;
		} else {
			return true;
		}
	}
}
