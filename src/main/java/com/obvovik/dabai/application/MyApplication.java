/*
 * Holds process-wide state as static fields with accessors. On process start it sets up, in order,
 * the base context, a location client, the cloud SDK and a message handler. initBase runs first,
 * storing the static appContext that getAppContext returns, passing it to AppContextHolder and
 * replacing dataHelper. Other code can read and write these values directly or through accessors,
 * so each is shared app-wide; most stay null or zero until set.
 */
package com.obvovik.dabai.application;

import android.app.Application;
import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.baidu.location.LocationClient;
import com.obvovik.storage.AppContextHolder;
import com.obvovik.dabai.bean2.CustomerBean;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.message.CustomMessageHandler;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util2.ChatManager;

/**
 * 自定义的应用实体类，该类我们保存整个app生命周期内的数据
 * 应用的很多配置信息，数据都包含了这里
 * Application类里面保存的是全局级别的数据，是共享的
 */
public class MyApplication extends Application {

    private static String LOG_TAG = MyApplication.class.getSimpleName();

    /**
     * 当你的应用第一次加载到内存中的时候我们会去初始化这个方法
     * 请尽量保持MyApplication类轻量化，不要在这个方法里面写过多逻
     * 辑，那会影响它的初始化速度
     */
    @Override
    public void onCreate() {
        // Called once when the process creates the application, before any activity, so the four
        // inits run in sequence on the main thread.
        initBase();
        initLocation();
        initCloud();
        initMessageHandler();
    }

    private void initBase() {
        appContext = getApplicationContext();
        AppContextHolder.init(appContext);
        // Replaces the CustomerBean made by the static initializer, so the field holds a fresh
        // instance after onCreate.
        dataHelper = new CustomerBean();
    }

    /**
     * Returns null if called before onCreate has run initBase.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public void initLocation() {
        //初始化地址信息
        locationClient = new LocationClient(
                getApplicationContext());
    }

    public void initCloud() {
        // Sets up the cloud SDK with the two keys from AppConstants on every process start.
        AVOSCloud.initialize(this, AppConstants.SECRET_KEY_1, AppConstants.SECRET_KEY_2);
    }

    public void initMessageHandler() {
        messageHandler = new CustomMessageHandler();
    }

    public LocationClient locationClient;

    private static Context appContext;

    /**
     * Null until initMessageHandler runs in onCreate.
     */
    public static CustomMessageHandler messageHandler;

    /**
     * Never assigned in this class; it stays null until other code sets it.
     */
    public static ChatManager chatManager;

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        MyApplication.city = city;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        MyApplication.channelId = channelId;
    }

    /**
     * Returns the stored instance itself, not a copy; null until setUserInfo runs.
     */
    public static TaxiOrderInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(TaxiOrderInfo userInfo) {
        MyApplication.userInfo = userInfo;
    }

    public static String getAddress() {
        return address;
    }

    /**
     * Writes the same address field as setAddress; city and getCity are unaffected.
     */
    public static void setCityName(String address) {
        MyApplication.address = address;
    }

    public static void setAddress(String address) {
        MyApplication.address = address;
    }

    //定位到的城市
    public static String city;

    //当前的渠道id是多少
    private static String channelId;

    private static TaxiOrderInfo userInfo;

    //定位到的地址信息
    private static String address;

    //当前屏幕的密度在多少
    private static float screenDensity;

    /**
     * Returns 0 until setScreenDensity is called.
     */
    public static float getScreenDensity() {
        return screenDensity;
    }

    public static void setScreenDensity(float screenDensity) {
        MyApplication.screenDensity = screenDensity;
    }

    //会话id
    private static String sessionKey;

    public static void setSessionKey(String sessionKeyArg) {
        sessionKey = sessionKeyArg;
    }

    /**
     * Public, so it can be read and written directly as well as through its accessors.
     */
    public static String sessionKeyCache;

    public static String getSessionKeyCache() {
        return sessionKeyCache;
    }

    public static void setSessionKeyCache(String sessionKeyCacheArg) {
        sessionKeyCache = sessionKeyCacheArg;
    }

    //屏幕的宽度是多少
    private static int screenWidth;

    /**
     * Returns 0 until setScreenWidth is called.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        MyApplication.screenWidth = screenWidth;
    }

    /**
     * Set when the class loads and replaced again by initBase, so getDataHelper returns a non-null
     * value even before onCreate.
     */
    public static CustomerBean dataHelper = new CustomerBean();

    public static CustomerBean getDataHelper() {
        return dataHelper;
    }

    public static void setDataHelper(CustomerBean dataHelper) {
        MyApplication.dataHelper = dataHelper;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(String userToken) {
        MyApplication.userToken = userToken;
    }

    // Not getUserId: ContextWrapper has an instance getUserId() that a static one cannot hide.
    public static String getUserIdValue() {
        return userId;
    }

    public static void setUserId(String userId) {
        MyApplication.userId = userId;
    }

    /**
     * Public and settable directly; getUserToken returns whatever was last written, null by
     * default.
     */
    public static String userToken;

    /**
     * Public like userToken; getUserIdValue returns the last value written, null by default.
     */
    public static String userId;

}
