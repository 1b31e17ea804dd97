/*
 * Shows the current user's share page in a WebView and lets that page open a social share panel.
 * onCreate runs initViews, initShareSdk and bindListeners in that order. The WebView loads
 * shareUrl and gets a JavaScript bridge named "msg". The shared Umeng controller then receives one
 * content object per platform, each linking to inputUrl. A page call to message() posts a
 * ShareOpenRunnable to the UI thread, and single sign-on results return through onActivityResult
 * to the handler registered for their request code.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.obvovik.dabai.R;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;

/**分享
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShareActivity extends BaseActivity{
	
	private ImageView backButton;
	private WebView webView;
	/**
	 * Both URLs are built once per activity instance from the user id the data helper holds when
	 * the activity is constructed, with android=1 appended. shareUrl is what the WebView shows;
	 * inputUrl is the link target of every platform's share content.
	 */
	private final String shareUrl = (AppConstants.BASE_URL + "share/share/"+MyApplication.getDataHelper().getUserId()+ "?android=1");
	private String inputUrl = (AppConstants.BASE_URL + "share/input/"+MyApplication.getDataHelper().getUserId()+ "?android=1");
	TextView titleView;

	/**
	 * initUmengShare configures this controller and onActivityResult looks up SSO handlers in its
	 * config, so both must use this same instance obtained under the "com.umeng.share" descriptor.
	 */
	final UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initViews();
		initShareSdk();
		bindListeners();
		initData();

	}


	@Override
	protected void onStart() {
		LogUtil.logInfo(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.logInfo(TAG, "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		LogUtil.logInfo(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtil.logInfo(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logInfo(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.logInfo(TAG, "onDestroy");
		super.onDestroy();
	}



	protected void initViews() {

		webView=(WebView) findView(R.id.wv_webview_share);
		backButton=(ImageView) findView(R.id.imv_back);
		titleView=(TextView) findView(R.id.tv_title);
		webView.loadUrl(shareUrl);
		webView.getSettings().setJavaScriptEnabled(true);// 设置WebView属性，运行执行js脚本
		// Exposes this activity to page scripts as window.msg; on API 17 and later only methods
		// annotated with @JavascriptInterface, here message(), can be called from the page.
		webView.addJavascriptInterface(this, "msg");
		// Navigation events of the WebView go to a ShareWebViewClient that is given this activity.
		webView.setWebViewClient(new ShareWebViewClient(this));
	}

	protected void initShareSdk() {
		initUmengShare();
	}

	protected void bindListeners() {
		backButton.setOnClickListener(this);
	}

	protected void initData() {

	}

	/**
	 * The loaded share page calls this through the "msg" bridge to open the share panel built in
	 * initUmengShare.
	 */
	@JavascriptInterface
	public void message() {
		// Bridge methods are invoked on a WebView background thread rather than the main thread,
		// so the UI work is posted with runOnUiThread.
		runOnUiThread(new ShareOpenRunnable(this));
	}

	/**
	 * Registers each platform handler with the SDK, then sets platform-specific content on the
	 * controller. There are five content objects: WeChat, Moments, QQ, QZone and Sina. All five
	 * share the same title and the inputUrl target. WeChat and Moments share one body text, QQ and
	 * QZone share another, and Sina has its own.
	 */
	public void initUmengShare(){

		//设置新浪SSO handler
		shareController.getConfig().setSsoHandler(new SinaSsoHandler());

		//添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext,"YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
		wxHandler.addToSocialSDK();

		//支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext,"YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
		// Both WeChat handlers use the same credentials; only this second one has the circle flag
		// set, which makes it the Moments target while the first serves chats.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置微信分享特有的内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("\u9001\u4f60\u4e94\u5143\uff0c\u7528\u5927\u767d\u53bb\u770b\u4e00\u573a\u7535\u5f71\uff0c\u54c1\u4e00\u676f\u5496\u5561\u3002\u5de5\u4f5c\u518d\u7d2f\u522b\u5fd8\u4e86\u5bf9\u81ea\u5df1\u597d\u4e00\u70b9\u3002");
		weixinContent.setTitle("\u62ff\u53bb\uff0c\u8bb0\u5f97\u5bf9\u81ea\u5df1\u597d\u4e00\u70b9");
		weixinContent.setTargetUrl(inputUrl);
		weixinContent.setShareImage(new UMImage(this, R.drawable.share_icon));
		shareController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("\u9001\u4f60\u4e94\u5143\uff0c\u7528\u5927\u767d\u53bb\u770b\u4e00\u573a\u7535\u5f71\uff0c\u54c1\u4e00\u676f\u5496\u5561\u3002\u5de5\u4f5c\u518d\u7d2f\u522b\u5fd8\u4e86\u5bf9\u81ea\u5df1\u597d\u4e00\u70b9\u3002");
		circleMedia.setTitle("\u62ff\u53bb\uff0c\u8bb0\u5f97\u5bf9\u81ea\u5df1\u597d\u4e00\u70b9");
		circleMedia.setTargetUrl(inputUrl);
		circleMedia.setShareImage(new UMImage(this, R.drawable.share_icon));
		shareController.setShareMedia(circleMedia);

		//添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// 设置QQ分享特有的内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent("\u5927\u767d\u4e94\u5143\u4f18\u60e0\u5238\uff0c\u771f\u7684\u4ec0\u4e48\u90fd\u53ef\u4ee5\u505a\u3002");
		qqShareContent.setTitle("\u62ff\u53bb\uff0c\u8bb0\u5f97\u5bf9\u81ea\u5df1\u597d\u4e00\u70b9");
		qqShareContent.setTargetUrl(inputUrl);
		qqShareContent.setShareImage(new UMImage(this, R.drawable.share_icon));
		shareController.setShareMedia(qqShareContent);

		//参数1 为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent("\u5927\u767d\u4e94\u5143\u4f18\u60e0\u5238\uff0c\u771f\u7684\u4ec0\u4e48\u90fd\u53ef\u4ee5\u505a\u3002");
		qzone.setTitle("\u62ff\u53bb\uff0c\u8bb0\u5f97\u5bf9\u81ea\u5df1\u597d\u4e00\u70b9");
		qzone.setTargetUrl(inputUrl);
		qzone.setShareImage(new UMImage(this, R.drawable.share_icon));
		shareController.setShareMedia(qzone);

		shareController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 设置新浪微博分享
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent("\u5728\u5927\u767d\uff0c\u4e94\u5143\u6709\u7740\u65e0\u9650\u7684\u53ef\u80fd\uff0c\u4e70\u4e00\u5f20\u7535\u5f71\u7968\uff0c\u559d\u4e00\u676f\u5976\u8336\uff0c\u54c1\u4e00\u676f\u5496\u5561\uff0c\u5de5\u4f5c\u518d\u7d2f\u518d\u5fd9\uff0c\u522b\u5fd8\u4e86\u5bf9\u81ea\u5df1\u597d\u4e00\u70b9\u3002");
		sinaContent.setTitle("\u62ff\u53bb\uff0c\u8bb0\u5f97\u5bf9\u81ea\u5df1\u597d\u4e00\u70b9");
		sinaContent.setTargetUrl(inputUrl);
		// Sina's image is share_image, whereas the other four contents use share_icon.
		sinaContent.setShareImage(new UMImage(this, R.drawable.share_image));
		shareController.setShareMedia(sinaContent);

		// Takes SHARE_MEDIA.TENCENT out of the controller's platform list so the panel does not
		// offer it.
		shareController.getConfig().removePlatform( SHARE_MEDIA.TENCENT);
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this activity as its click listener (see bindListeners), so any
		// other id falls through with no action.
		switch (v.getId()){
			case R.id.imv_back:
			finish();
			break;
		}
	}

	public void initWeinIn(){
	}

	/**将SSO授权结果交给对应的handler */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The handler is found by the request code the SSO flow started with. A result whose code
		// has no registered handler, such as one from an unrelated activity, is ignored by the
		// null check.
		UMSsoHandler ssoHandler = shareController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
