/*
 * Reads device and app facts: the app's versionCode, the device model, and two independent
 * emulator heuristics based on telephony data and Build fields.
 */
package com.obvovik.dabai.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    
	private static String [] emulatorFiles = new String [] {
		"/system/lib/libc_malloc_debug_qemu.so",
		"/sys/qemu_trace",
		"/system/bin/qemu-props",
	};
	
	/**
	 * Returns versionCode, not versionName, as text, e.g. 12 becomes "12"; any lookup failure
	 * yields the fixed text "版本号未知" instead of throwing.
	 */
	public static String getAppVersion(Context context) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			int version = info.versionCode;
			versionName = version + "";
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}
	
	public static String getDeviceModel(){
		return Build.MODEL;  
	}
	

    
	/**检测是否是模拟器
	 */
	public static boolean isEmulator(Context context){
        try {
        	TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
            // Matches a device id of fifteen zeros; a null id skips this test and falls through to
            // the model check.
            if (imei != null && imei.equals("000000000000000")){
                return true;
            }
            
            return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
        } catch (Exception e){
    	}
		// Any exception, such as a missing telephony service or permission, lands here and reports
		// a real device.
		return false;
	}
	
	public static Boolean checkBuildProps(Context context){
		String BOARD = android.os.Build.BOARD;
		String BOOTLOADER = android.os.Build.BOOTLOADER;
		String BRAND = android.os.Build.BRAND;
		String DEVICE = android.os.Build.DEVICE;
		String HARDWARE = android.os.Build.HARDWARE;
		String MODEL = android.os.Build.MODEL;
		String PRODUCT = android.os.Build.PRODUCT;
		
		//判断build信息是否“unknow” 或者 generic
		if("unknown".equals(BOARD)  ||  "unknown".equals(BOOTLOADER)  ||  "generic".equals(BRAND)  || 
			 "generic".equals(DEVICE)  ||  "goldfish".equals(HARDWARE)  ||   "sdk".equals(MODEL)  ||  
			"sdk".equals(PRODUCT)){
			// A single matching field is enough, e.g. HARDWARE "goldfish" alone returns true.
			return true;
			 
		 }
		
		 return false;
	 }
}
