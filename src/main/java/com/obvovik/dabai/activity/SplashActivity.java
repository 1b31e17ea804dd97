/*
 * Start-up screen that fades in its layout. Without a network it opens OpenNetGpsActivity;
 * otherwise it starts location and a version check. initLocation registers a LocationReceiver on
 * the application's shared location client and sends request 6622. The 6622 response compares
 * server and app version numbers and arms the Umeng update check with one of two dialog listeners.
 * The first location callback caches the city and address in MyApplication and sends request 6601
 * with the coordinates. Success or failure of 6601 starts SplashShareRunnable or
 * SplashNoCityRunnable on a new thread, and onConversationReady moves on to ChatActivity.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.avos.avoscloud.PushService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.obvovik.dabai.R;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.UpdateBean;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.ChatManager;
import com.obvovik.dabai.util2.DeviceUtil;
import com.obvovik.dabai.util2.NetworkUtil;
import com.obvovik.dabai.util2.StringUtil;

import java.util.Map;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivity implements DataListener, ChatManager.ConversationListener {
	String longitude;
	String latitude;
	/**
	 * Guards the one-time handling in LocationReceiver; it starts false for each new activity
	 * instance and is never reset.
	 */
	private Boolean located=false;
	LocationClient locationClient;
	private LocationReceiver locationListener;
	long startTime=System.currentTimeMillis();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.activity_splash, null);
		setContentView(v);
		// Fades the inflated view from half to full opacity over 1500 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f,1.0f);
		alphaAnimation.setDuration(1500);
		v.startAnimation(alphaAnimation);

		// With no network, location, the 6622 version request and the online config update are all
		// skipped.
		if(!NetworkUtil.checkNetwork()){
			LogUtil.logInfo(TAG, "当前没有网络");
			openActivity(OpenNetGpsActivity.class);
		}else {
			LogUtil.logInfo(TAG, "当前有网络");
			initLocation();
			// 在线参数设置
			MobclickAgent.updateOnlineConfig(mContext);
		}
	}

	@Override
	protected void onRestart() {
		LogUtil.logInfo(TAG, "onRestart");
		// Repeats the network check each time the screen comes back from stopped, because onStop
		// unregistered the location listener; the online config update is not repeated here.
		if(!NetworkUtil.checkNetwork()){
			LogUtil.logInfo(TAG, "当前没有网络");
			openActivity(OpenNetGpsActivity.class);
		}else {
			LogUtil.logInfo(TAG, "当前有网络");
			initLocation();
		}
		super.onRestart();
	}

	@Override
	protected void onStart() {
		LogUtil.logInfo(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onPause() {
		LogUtil.logInfo(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		LogUtil.logInfo(TAG, "onResume");
		super.onResume();
	}


	/**
	 * 配置定位SDK参数
	 */
	private void configureLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		// Results come in gcj02, so the longitude and latitude sent with request 6601 are in that
		// coordinate system.
		option.setCoorType("gcj02");//设置返回的定位结果坐标系
		option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
		option.setOpenGps(true);//设置是否使用gps
		option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
		option.setIgnoreKillProcess(true);//设置是否在stop的时候杀死定位进程
		option.setIsNeedAddress(true);//设置是否需要地址信息
		locationClient.setLocOption(option);
	}



	@Override
	public void onClick(View v) {
	}

	protected void initLocation() {
		// The client belongs to MyApplication; configureLocation sets its options on that shared
		// instance rather than on a private one.
		locationClient = ((MyApplication)getApplication()).locationClient;
		configureLocation();

		// A fresh receiver is made on each call, and the field keeps the latest one so that onStop
		// unregisters exactly the receiver registered here.
		locationListener=new LocationReceiver();

		locationClient.registerLocationListener(locationListener);

		 requestVersion();
	}

	public void initConversation(){
		// Replaces the application-wide ChatManager with one for the current user id and makes
		// this activity its listener, so onConversationReady and onConversationFailed arrive here.
		MyApplication.chatManager=new ChatManager(MyApplication.messageHandler,MyApplication.getDataHelper().getUserId());
		MyApplication.chatManager.setListener(this);
	}



	@Override
	protected void onStop() {
		LogUtil.logInfo(TAG, "onStop");
		if(locationClient != null){
			// This stops the shared client and drops this screen's listener while hidden; onRestart
			// runs initLocation again, which registers a new one.
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
		}
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		LogUtil.logInfo(TAG, "onDestroy");
		super.onDestroy();
	}


	//检测升级
	public void requestVersion(){
		Map<String, String> params = RequestParamBuilder.buildDeviceTypeParams("android");
		// The callback is registered before sending so that the 6622 response is routed to this
		// activity's onSuccess or onFailure.
		RequestDispatcher.registerCallback(this, 6622);
		RequestDispatcher.sendRequest(6622, params);
	}
	
	@Override
	public void onSuccess(Object obj, int tag) {
		LogUtil.logInfo(TAG, "tag:"+tag);

		// Tags route responses: 6601 is the city check sent from LocationReceiver, and 6622 is the
		// version check from requestVersion.
		if(6601==tag){
			Thread thread=new Thread(new SplashShareRunnable(this));
			thread.start();
		}

		if(6622==tag){
			UpdateBean updateBean= (UpdateBean) obj;
			LogUtil.logInfo(TAG, updateBean.toString());
			String nowVersion = DeviceUtil.getAppVersion(mContext);
			LogUtil.logInfo(TAG, DeviceUtil.getAppVersion(mContext));
			// 服务端版本号高于当前版本时强制升级
			int serverVersion=Integer.parseInt(updateBean.getVersion());
			int currentVersion=Integer.parseInt(nowVersion);
			// Both branches run the same checkUpdate; they differ only in which dialog listener is
			// installed afterwards.
			if(serverVersion>currentVersion){
				LogUtil.logInfo(TAG, "强制升级");
				checkUpdate();
				UmengUpdateAgent.setDialogListener(new SplashUpdateDialogListener(this));
			}else{
				LogUtil.logInfo(TAG, "不强制升级");
				checkUpdate();
				UmengUpdateAgent.setDialogListener(new SplashLocationDialogListener(this));
			}

		}

	}

	@Override
	public void onFailure(Object obj, int tag) {
		// Every failure, whatever its tag, is cast to JsonErrorResult, and its message is shown as
		// a toast before the tag is checked.
		JsonErrorResult errorResult= (JsonErrorResult) obj;
		LogUtil.logInfo(TAG, errorResult.toString());
		ToastUtil.showShortToast(mContext, errorResult.getMessage());
		// Only a failed 6601 continues, to SplashNoCityRunnable; a failed 6622 ends after the
		// toast.
		if (tag==6601) {
			Thread thread=new Thread(new SplashNoCityRunnable(this));
			thread.start();
		}
	}



	private void checkUpdate(){
		LogUtil.logInfo(TAG, "开始检查");
		// Resets the update agent's options to defaults before forceUpdate starts the check.
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.forceUpdate(mContext);
		UmengUpdateAgent.setUpdateListener(new SplashUpdateListener(this));


	}


	/**
	 * The location SDK calls this listener for each scan, every 1000 ms as configured. It builds a
	 * diagnostic text for every non-null result but acts only on the first.
	 */
	public class LocationReceiver implements BDLocationListener {
		/**
		 * Explicit reference to the outer activity, passed as the callback for request 6601.
		 */
		final SplashActivity activity = SplashActivity.this;

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());
				// Details specific to each location type are appended after the common fields; any
				// other type adds nothing beyond them.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
					sb.append("\nheight : ");
					sb.append(location.getAltitude());
					sb.append("\ndirection : ");
					sb.append(location.getDirection());
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append("\ndescribe : ");
					sb.append("gps定位成功");
		
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
					sb.append("\naddr : ");
					sb.append(location.getCity());
					sb.append("\noperationers : ");
					sb.append(location.getOperators());
					sb.append("\ndescribe : ");
					sb.append("网络定位成功");
				} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
					sb.append("\ndescribe : ");
					sb.append("离线定位成功，离线定位结果也是有效的");
				} else if (location.getLocType() == BDLocation.TypeServerError) {
					sb.append("\ndescribe : ");
					sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
				} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
					sb.append("\ndescribe : ");
					sb.append("网络不同导致定位失败，请检查网络是否通畅");
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					sb.append("\ndescribe : ");
					sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				}

				// located is per activity instance. Once set, later scan callbacks and later
				// initLocation runs only build the log text and send no further 6601 request.
				if (!located) {
					located = true;
					// 只在第一次回调时取出位置信息
					if (!StringUtil.isEmpty(location.getCity())&&!StringUtil.isEmpty(location.getAddrStr())) {
						LogUtil.logInfo(TAG, "定位成功");
						LogUtil.logInfo(TAG, location.getAddrStr());
						LogUtil.logInfo(TAG, location.getCity());
						LogUtil.logInfo(TAG, location.getStreet());
						LogUtil.logInfo(TAG, location.getAddress().address);
						LogUtil.logInfo(TAG, location.getAddress().street);
						LogUtil.logInfo(TAG, location.getCountry());
						LogUtil.logInfo(TAG, "sb=" + sb);
						MyApplication.setSessionKeyCache(location.getAddrStr());
						MyApplication.setCity(location.getCity());
					} else {
						LogUtil.logInfo(TAG, "定位失败");
						LogUtil.logInfo(TAG, "sb=" + sb);

					}


					LogUtil.logInfo(TAG, "getLongitude=" + location.getLongitude());
					LogUtil.logInfo(TAG, "getLatitude=" + location.getLatitude());
					// Coordinates become strings by concatenation, since buildLocationParams takes
					// strings; for example, a longitude of 116.4 becomes "116.4".
					longitude = location.getLongitude() + "";
					latitude = location.getLatitude() + "";

					MyApplication.setUserId(longitude);
					MyApplication.setUserToken(latitude);
					LogUtil.logInfo(TAG, location.toString());
					// 服务城市检查：6601 成功后进入注册或聊天，失败进入无服务城市页面
					RequestDispatcher.registerCallback(activity, 6601);
					RequestDispatcher.sendRequest(6601, RequestParamBuilder.buildLocationParams(longitude, latitude));
				}
			} else {
				LogUtil.logInfo(TAG, "location == null");
			}
		}

	}

	@Override
	public void onConversationReady(String conversationId) {
		MyApplication.setChannelId(conversationId);
		LogUtil.logInfo(TAG,"conversationId取到");
		// Subscribes to push on a channel named by the user id, with SplashActivity as the class
		// given for notifications. finish then removes the splash from the back stack.
		PushService.subscribe(mContext, MyApplication.getDataHelper().getUserId(), SplashActivity.class);
		openActivity(ChatActivity.class);
		finish();
	}

	@Override
	public void onConversationFailed() {
		LogUtil.logInfo(TAG,"conversationId没有获取到 或者 可能是网络问题无法连接 LeanCloud 云端，请检查网络之后重试");
		// Failure only shows a toast: the screen stays and no retry is made.
		ToastUtil.showShortToast(mContext,"聊天服务器开小差了额，请退出重试");
	}

}
