/*
 * Copies the logged-in user's customer id, mobile and nickname from the app data helper into
 * preferences, or blanks them on logout.
 */
package com.obvovik.dabai.util2;

import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.PreferenceUtil;

public class UserPrefsUtil {
	
	/**
	 * 保存账户信息到本地
	 */
	public static void saveUserInfo(){
		// Each value is read from MyApplication.getDataHelper at call time, so that helper must
		// already hold the account.
		PreferenceUtil.putValue(MyApplication.getAppContext(),
				AppConstants.CUSTOMER_ID_KEY, MyApplication.getDataHelper()
						.getCustomerId());
		PreferenceUtil.putValue(MyApplication.getAppContext(),
				AppConstants.MOBILE_KEY, MyApplication.getDataHelper()
						.getMobile());
		PreferenceUtil.putValue(MyApplication.getAppContext(),
				AppConstants.NICKNAME_KEY, MyApplication.getDataHelper()
						.getNickname());
	}
	
	/**
	 * 清除登录账户信息
	 */
	public static void clearUserInfo(){
		PreferenceUtil.putValue(MyApplication.getAppContext(),
				AppConstants.CUSTOMER_ID_KEY, "");
		PreferenceUtil.putValue(MyApplication.getAppContext(),
				AppConstants.MOBILE_KEY, "");
		PreferenceUtil.putValue(MyApplication.getAppContext(),
				AppConstants.NICKNAME_KEY, "");
		// Unlike the other keys, AA_ID_KEY is reset to the fixed value "100000" rather than
		// blanked.
		PreferenceUtil.putValue(MyApplication.getAppContext(),
				AppConstants.AA_ID_KEY, "100000");
	}
}
