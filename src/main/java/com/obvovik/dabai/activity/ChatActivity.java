/*
 * Runs a chat screen that loads conversation history page by page, turns each history item into
 * chat rows, and appends live messages and the user's own text to the same row list. onCreate
 * binds views, fires side requests for drawer counts, level and quick-reply content, and then
 * calls getHistory. A history reply fans out one follow-up request per order, pay, taxi form or
 * common card it holds, counting sends and replies. When the counts match, updateItems prepends
 * the rows to mDatas and may ask for up to three earlier pages. Card taps record clickPosition so
 * that later network replies and activity results can update the right row.
 */
package com.obvovik.dabai.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.ChatAdapter;
import com.obvovik.dabai.adapter.DrawerMenuAdapter;
import com.obvovik.dabai.adapter.OrderHistoryAdapter;
import com.obvovik.dabai.adapter.SectionAdapter;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.AaContent;
import com.obvovik.dabai.bean2.ChatMessage;
import com.obvovik.dabai.bean2.ChatMessage.ChatItemType;
import com.obvovik.dabai.bean2.CodeNumBean;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.LeanCloudChatBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraBizFormArriveBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraBizFormBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraBizFormDriverAcceptBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraCommonCardOrderBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraOrderBean;
import com.obvovik.dabai.bean2.LeanCloudChatDataExtraPayBean;
import com.obvovik.dabai.bean.OrderStatusBean;
import com.obvovik.dabai.bean2.ItemStatusBean;
import com.obvovik.dabai.bean2.ResultBean;
import com.obvovik.dabai.bean2.UpdateBean;
import com.obvovik.dabai.bean2.ValueBean;
import com.obvovik.dabai.order.CommonOrderInfo;
import com.obvovik.dabai.model.bean.BookingDetail;
import com.obvovik.dabai.coupon.GameLevel;
import com.obvovik.dabai.bean.Addresses;
import com.obvovik.dabai.bean.DidiInfoBean;
import com.obvovik.dabai.bean.TaxiExtraBean;
import com.obvovik.dabai.bean.TaxiOrderBean;
import com.obvovik.dabai.bean.taxi.info.TaxiOrderInfo;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.refreshheader.RefreshListView;
import com.obvovik.dabai.customview.sortletterview.MyLetterSortView;
import com.obvovik.dabai.customview.viewpager.ViewBlinker;
import com.obvovik.dabai.customview.waveview.WaveBallView;
import com.obvovik.dabai.message.CustomMessageHandler;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util.ViewUtil;
import com.obvovik.dabai.util2.ChatManager;
import com.obvovik.dabai.util2.DateTimeUtil;
import com.obvovik.dabai.util2.DeviceUtil;
import com.obvovik.dabai.util2.ScreenUtil;
import com.obvovik.dabai.util2.StringUtil;
import com.obvovik.storage.SpCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each implemented interface feeds one group of callbacks. SensorEventListener moves the wave
 * ball, ChatActionListener receives card taps, OnRefreshListener handles pull-to-load,
 * OnMessageReceivedListener handles live messages and DataListener receives every network reply by
 * request type.
 */
@SuppressLint("NewApi")
public class ChatActivity extends BaseActivity implements SensorEventListener, ChatAdapter.ChatActionListener,
		RefreshListView.OnRefreshListener, CustomMessageHandler.OnMessageReceivedListener, DataListener {

	private float translationX;
	int leftMargin;
	/**
	 * Timestamp of the last history item processed by updateItems. That item ends up as the top
	 * row, so this value is the cursor sent by onRefresh and by the refill requests to fetch older
	 * messages.
	 */
	private String mLastTimestamp;
	/**
	 * Timestamp of the most recent time row placed while building history. On a first-load pass it
	 * is reset to now. onMessageReceived also uses it as the starting value of lastSendTime.
	 */
	private String mEndTimestamp;
	private String mBeginTimestamp;
	/**
	 * Millisecond string of the last time row added for sent or live messages. A new time row is
	 * added when the current time is more than 300000 ms past it.
	 */
	private String lastSendTime;
	private String firstSendTime;
	/**
	 * Timestamp of the newest history message. The first sendMessage compares against it to decide
	 * whether a time row goes above the first sent text.
	 */
	private String mLatestHistoryTimestamp;
	/**
	 * Stays true until updateItems has produced at least 10 rows. Refill pages fetched before that
	 * point are therefore also handled as a first load.
	 */
	private boolean firstLoad;
	/**
	 * True until the first successful sendMessage, which uses the history timestamps instead of
	 * lastSendTime for its gap check.
	 */
	private boolean firstSend;
	/**
	 * Set by updateItems when a first-load page is empty. The first send consumes it to force a
	 * time row.
	 */
	private boolean isNoHistory;
	/**
	 * Blocks a second launch of the payment screen from repeated 6619 replies. It is cleared only
	 * when request 101 returns RESULT_OK.
	 */
	private boolean isPaying;
	/**
	 * Section adapter for the quick-reply panel. It is fed listAaContent, and after each 6620
	 * reply it is given the list again through setItems.
	 */
	SectionAdapter adapterAaContent;
	ListView listviewAaContent;
	RelativeLayout relativeLayoutAa;
	private RelativeLayout relativeLayoutHistoryOrder;
	private MyLetterSortView letterSortView;
	/**
	 * Section heads shown by the letter sort view, rebuilt from the first entry of each group in a
	 * 6620 reply.
	 */
	private List<String> letterIndexList;
	private ViewGroup.MarginLayoutParams leftLayoutParams;
	List<ValueBean> listAaContent;
	/**
	 * Copies of the previous heads and rows, taken before each 6620 reply is parsed, so an empty
	 * reply can restore them.
	 */
	private List<String> letterIndexListHistory;
	private List<ValueBean> listAaContentHistory;
	/**
	 * Shared loading and confirm dialog. It is shown before requests that the user waits on and
	 * dismissed by their replies, by any failure, or when updateItems stops loading history.
	 */
	private DialogManager loadingDialog;
	InputMethodManager imm;
	private LinearLayout drawerContentLayout;
	private RelativeLayout.LayoutParams drawerLayoutParams;
	private LinearLayout chatLayout;
	private ViewBlinker viewPagerHelper;
	private LayoutInflater layoutInflater;
	Dialog dialog;
	private SensorManager sensorManager;
	private Sensor sensor;
	private float waveRatio;
	DrawerLayout drawerLayout;
	ListView leftDrawerListView;
	private LinearLayout leftDrawer;
	ListView listviewHistoryOrder;
	private ChatManager chatManager;
	RefreshListView listViewChat;
	EditText chatInput;
	ImageView sendButton;
	private WaveBallView waveBallView;
	FrameLayout imgLeft;
	ImageView aaArrow;
	private FrameLayout frameParent;
	private LinearLayout chatContentLayout;
	private LinearLayout drawerHeader;
	private TextView tvLevel;
	private TextView tvNickname;
	private ChatAdapter chatAdapter;
	OrderHistoryAdapter adapter;
	/**
	 * toggleDrawer reads drawerOpen to choose between close and open. initDrawerMenu resets all
	 * three flags to false.
	 */
	boolean drawerOpen;
	boolean drawerAnimating;
	boolean drawerClosing;
	int preDrawWidth;
	int preDrawHeight;
	/**
	 * Drawer menu entries, cleared and rebuilt on each 6611 reply.
	 */
	private List<ResultBean> drawerItems = new ArrayList<ResultBean>();
	/**
	 * Row list behind both adapters. History rows are inserted at index 0 and live or sent rows
	 * are appended at the end, so the list runs from oldest to newest.
	 */
	List<ChatMessage> mDatas = new ArrayList<ChatMessage>();

	// Counters of pending history requests; the list is rebuilt once all have returned
	private int itemCountSend = 0;
	/**
	 * Replies received, successful or failed, for the follow-ups counted in itemCountSend. Once it
	 * equals itemCountSend and the status pair also match, all four counters reset to zero and
	 * updateItems runs.
	 */
	private int itemCountReceive = 0;
	/**
	 * itemCountStatusSend counts 6631 detail requests started from 6635 replies, and
	 * itemCountStatusReceive counts their replies and failures.
	 */
	private int itemCountStatusSend = 0;
	private int itemCountStatusReceive = 0;
	private int itemCountSendA = 0;
	private int itemCountSendB = 0;
	/**
	 * Index in mDatas of the card whose action is pending. onTaxiAction sets it, and the 6615,
	 * 6616, 6618 and 6619 replies and the request 101 result read it.
	 */
	private int clickPosition = 0;
	/**
	 * Quick-reply id. initData starts it at "1", incoming messages replace it, and it selects both
	 * the content getAaIdContent requests and the reply id sendMessage attaches.
	 */
	String aaId = "";
	boolean hasAaClick = false;
	/**
	 * With aaId "1", sendMessage attaches the id only when this is true. aaId14Enabled plays the
	 * same role for aaId "14".
	 */
	boolean replyAaIdEnabled = false;
	boolean aaId14Enabled = false;
	/**
	 * Set when request 102 or 104 returns, and cleared again in onRestart.
	 */
	private boolean needRefresh = false;
	/**
	 * Form id of the taxi card being cancelled. The 6633 reply uses it to find the row to mark
	 * cancelled.
	 */
	private String cancelTaxiId = "";
	/**
	 * Form id of the taxi card being re-ordered. The 6630 and 6634 replies use it to find the row
	 * to mark as called.
	 */
	private String reorderTaxiId = "";
	private int retryCount = 0;
	/**
	 * When true and a history page leaves at least 10 rows, updateItems selects the first row that
	 * was on screen before the prepend.
	 */
	boolean scrollToEnd = false;
	/**
	 * Size of mDatas before a page is prepended. Size minus this value is the number of new rows,
	 * which is also the index of the first old row. Example: 12 rows, 8 prepended, gives 20 - 12 =
	 * 8.
	 */
	private int historyCount = 0;
	private int mLastDataCount = 0;
	/**
	 * Number of automatic refill requests in a row while fewer than 10 rows exist. It is capped at
	 * 3 and reset when the list fills or refilling stops.
	 */
	private int repeatCount = 0;
	/**
	 * Shows the dialog on refill requests only until updateItems first stops refilling. After
	 * that, later pages load without a dialog.
	 */
	private boolean showLoading = true;
	/**
	 * Items of the latest 6605 reply, replaced as a whole on each reply. The 6614, 6635, 6631 and
	 * 6637 replies patch these items before updateItems turns them into rows.
	 */
	List<LeanCloudChatBean> historyOrders = new ArrayList<LeanCloudChatBean>();

	/**
	 * The order matters. Views must be bound before initData reads them, and getHistory runs last
	 * because its reply path reaches updateItems, which uses chatAdapter and listViewChat.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chat);

		// The dialog shown here stays up until updateItems decides the first history load is
		// complete, or until any request fails.
		loadingDialog= new DialogManager(this);
		loadingDialog.showLoading(mContext, "");

		loadViews();

		initData();

		setListener();

		loadData();
		// Both adapters are built over mDatas, so every change to the row list made in this class
		// is visible to both once they are notified.
		chatAdapter = new ChatAdapter(ChatActivity.this, mDatas);
		adapter = new OrderHistoryAdapter(ChatActivity.this, mDatas);

		listviewHistoryOrder.setAdapter(adapter);

		chatAdapter.setListener(ChatActivity.this);
		listViewChat.setAdapter(chatAdapter);

		getHistory();
	}

	/**
	 * Binds every view from activity_chat. Note that chatContentLayout and drawerContentLayout are
	 * both looked up by the same id, lin_content.
	 */
	protected void loadViews() {

		
		int width = ScreenUtil.getScreenWidth(mContext);

		drawerLayoutParams = new RelativeLayout.LayoutParams(width / 2,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		drawerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		frameParent = findViewById(R.id.frame_parant);

		drawerLayout = frameParent
				.findViewById(R.id.drawer_layout);

		chatContentLayout = drawerLayout
				.findViewById(R.id.lin_content);
		drawerContentLayout = drawerLayout
				.findViewById(R.id.lin_content);

		leftDrawerListView = drawerLayout
				.findViewById(R.id.left_drawer_listview);
		tvLevel = drawerLayout.findViewById(R.id.tv_level);

		drawerHeader = (LinearLayout) findView(R.id.lin_drawer_header);
		tvNickname = drawerLayout.findViewById(R.id.tv_nickanme);
		leftDrawer = drawerLayout.findViewById(R.id.left_drawer);
		relativeLayoutHistoryOrder = findViewById(R.id.rel_history_order);
		listviewHistoryOrder = relativeLayoutHistoryOrder
				.findViewById(R.id.listview_history_order);

		listViewChat = chatContentLayout
				.findViewById(R.id.chat_listView);
		aaArrow = drawerLayout.findViewById(R.id.imv_chat);
		chatInput = findViewById(R.id.et_chat_msg);
		sendButton = findViewById(R.id.imv_chat_send);

		
		waveBallView = frameParent
				.findViewById(R.id.wave_ball_view);
		imgLeft = findViewById(R.id.frame_wave_ball_view);

		relativeLayoutAa = chatContentLayout
				.findViewById(R.id.rel_aa);

		listviewAaContent = relativeLayoutAa
				.findViewById(R.id.listview_aa_content);
		letterSortView = relativeLayoutAa
				.findViewById(R.id.right_letter);

		chatLayout = findViewById(R.id.ll_chat);

		layoutInflater = LayoutInflater.from(this);
		
		// The multiplication is done before the division so integer math keeps precision. A 1080
		// px wide screen gives 1080*580/1000 = 626 px for the drawer, whereas dividing first would
		// give 0*580.
		int leftDrawerWidth = ScreenUtil.getScreenWidth(mContext)*580/1000;
		ViewUtil.setSize(leftDrawer,leftDrawer.getLayoutParams().height,leftDrawerWidth);
		
		// Same integer rule for the history list at 42% of the screen width. A 1080 px screen
		// gives 1080*420/1000 = 453 px. The current layout height is passed along unchanged.
		int drawerListViewWidth = ScreenUtil.getScreenWidth(mContext)*420/1000;
		ViewUtil.setSize(listviewHistoryOrder,listviewHistoryOrder.getLayoutParams().height,drawerListViewWidth);
		

	}

	/**
	 * 处理变量初始化，处理逻辑
	 */
	protected void initData() {
		// Orientation sensor whose third value tilts the wave ball in onSensorChanged. It is
		// registered in onResume and unregistered in onPause, so events arrive only while the
		// screen is in front.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		// These requests fire before history is loaded. Their replies, 6611 and 6639, fill the
		// drawer counts and the level and wave state. materialInitData only attaches pre-draw
		// listeners.
		getCodeNum();
		getCoffeeStatus();
		materialInitData();

		translationX = waveBallView.getTranslationX();

		translationX = imgLeft.getTranslationX();

		leftLayoutParams = (ViewGroup.MarginLayoutParams) imgLeft.getLayoutParams();
		leftMargin = leftLayoutParams.leftMargin;
		LogUtil.logInfo(TAG, "leftMargin=" + leftMargin);
		LogUtil.logInfo(TAG, "imv_left.getPaddingLeft()="
				+ imgLeft.getPaddingLeft());

		// Application-wide chat manager. sendMessage passes each outgoing text through it.
		chatManager = MyApplication.chatManager;
		firstLoad = true;
		firstSend = true;
		isNoHistory = false;
		isPaying = false;
		imm = (InputMethodManager) chatInput.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		letterIndexList = new ArrayList<String>();
		listAaContent = new ArrayList<ValueBean>();
		letterIndexListHistory = new ArrayList<String>();
		listAaContentHistory = new ArrayList<ValueBean>();
		// The adapter starts on the empty list created just above. The 6620 reply may later swap
		// listAaContent for a new list, which is why setItems is called with it afterwards.
		adapterAaContent = new SectionAdapter(mContext, listAaContent);
		
		listviewAaContent.setAdapter(adapterAaContent);
		// Clears the static letter index until quick-reply content arrives.
		MyLetterSortView.setListIndex(new ArrayList<String>());

		viewPagerHelper = new ViewBlinker();

		// Starts with quick-reply set "1" and requests its content. The 6620 reply fills the panel
		// and makes it visible.
		aaId = "1";
		getAaIdContent();

		// 将软键盘设置不弹出
		imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
		
		// The nickname comes from preferences and is shown only when non-empty. onRestart repeats
		// this so that changes made on other screens appear.
		String nickname =(String) PreferenceUtil.getValue(mContext, AppConstants.NICKNAME_KEY, "");

		if(!StringUtil.isEmpty(nickname)){
		tvNickname.setText(nickname);
		}

	}

	/**
	 * Every listener is wired to this activity, either directly through onClick or through a small
	 * class that receives this. Nothing fires before onCreate finishes this step.
	 */
	protected void setListener() {
		chatLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		listViewChat.setInterface(this);
		imgLeft.setOnClickListener(this);
		drawerHeader.setOnClickListener(this);
		// Routes live chat messages from the application's handler to onMessageReceived.
		MyApplication.messageHandler.setListener(this);
		leftDrawerListView
				.setOnItemClickListener(new ChatDrawerItemClickListener(this));
		drawerLayout.setDrawerListener(new ChatDrawerListener(this));
		listViewChat.setListViewScrollListener(new ChatRefreshListener(this));
		letterSortView.setOnTouchingLetterChangedListener(new LetterSortListener(
				this));
		listviewAaContent.setOnItemClickListener(new ChatAaContentClickListener(this));
		listviewHistoryOrder.setOnItemClickListener(new ChatHistoryItemClickListener(this));
		chatInput.setOnClickListener( new ChatHideClickListener( this));
		chatInput.setOnFocusChangeListener(new ChatFocusChangeListener(this));
		chatInput.addTextChangedListener(new ChatInputTextWatcher(this));
		listViewChat.setOnItemClickListener(new ChatMessageClickListener(this));
	
	}

	protected void loadData() {
	}


	/**
	 * Refreshes the level text and nickname on return. The level comes from
	 * MyApplication.getAddress, which the 6639 reply stores.
	 */
	@Override
	protected void onRestart() {

		if (needRefresh) {

			needRefresh = false;

		}
		
		if(!StringUtil.isEmpty(MyApplication.getAddress())){
			tvLevel.setText("LV"+ MyApplication.getAddress());
		}
		
		String nickname =(String) PreferenceUtil.getValue(mContext, AppConstants.NICKNAME_KEY, "");
		if(!StringUtil.isEmpty(nickname)){
			tvNickname.setText(nickname);
			}
		LogUtil.logInfo(TAG, " onRestart()");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		LogUtil.logInfo(TAG, " onStart()");
		super.onStart();
	}

	@Override
	protected void onResume() {
		// SENSOR_DELAY_GAME gives frequent orientation updates, each of which redraws the wave
		// ball in onSensorChanged.
		sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_GAME);
		LogUtil.logInfo(TAG, " onResume()");
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtil.logInfo(TAG, " onPause()");
		sensorManager.unregisterListener(this, sensor);
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logInfo(TAG, " onStop()");
		// Closing the drawer on stop means the screen always comes back with the drawer shut.
		drawerLayout.closeDrawer(Gravity.START);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.logInfo(TAG, "onDestroy");
		super.onDestroy();
	}
	
	// 初始化侧滑列表
	public void initDrawerMenu(int level, int couponNum) {
		drawerItems.clear();

		ResultBean drawerTask = new ResultBean();
		drawerTask.setIcon(R.drawable.ic_launcher);
		drawerTask.setTitle("任务");
		drawerItems.add(drawerTask);

		ResultBean drawerCup = new ResultBean();
		drawerCup.setIcon(R.drawable.ic_launcher);
		drawerCup.setTitle("优惠券");
		drawerCup.setCount(couponNum);
		drawerItems.add(drawerCup);

		ResultBean drawerMy = new ResultBean();
		drawerMy.setIcon(R.drawable.ic_launcher);
		drawerMy.setTitle("个人信息");
		drawerItems.add(drawerMy);

		ResultBean drawerInvite = new ResultBean();
		drawerInvite.setIcon(R.drawable.ic_launcher);
		drawerInvite.setTitle("邀请好友");
		drawerItems.add(drawerInvite);

		leftDrawerListView.setAdapter(new DrawerMenuAdapter(mContext,drawerItems));

		// 改变滑动状态
		drawerOpen = false;
		drawerAnimating = false;
		drawerClosing = false;
	}
	
	/**
	 * Reports the conversation location. The activity is finished with a toast only when both the
	 * user token and the user id are empty; with either one present, request 6621 is sent.
	 */
	public void getLocation() {

		if (StringUtil.isEmpty(MyApplication.getUserToken())
				&& StringUtil.isEmpty(MyApplication.getUserIdValue())) {
			
			ToastUtil.showLongToast(mContext, "获取位置服务出现异常，请退出稍后再试");
			
			finish();
			
		} else {
		Map<String,String> paraMapLocation = RequestParamBuilder.buildConversationLocationParams((String)PreferenceUtil.getValue(mContext, AppConstants.CUSTOMER_ID_KEY, "")
				, MyApplication.getChannelId(), MyApplication.getUserToken(), MyApplication.getUserIdValue());
		// Each request registers this activity as the callback for its type first, so the reply
		// reaches onSuccess or onFailure with that type.
		RequestDispatcher.registerCallback(this, 6621);
		RequestDispatcher.sendRequest(6621, paraMapLocation);
		}
	}

	/**
	 * Requests the drawer counts as type 6611. It is called at start and again on every
	 * toggleDrawer, so the coupon count is refreshed each time the drawer is used.
	 */
	public void getCodeNum() {

		Map<String, String> paramGetCodeNum = RequestParamBuilder.buildCustomerIdParams((String)PreferenceUtil.getValue(mContext, AppConstants.CUSTOMER_ID_KEY, ""));
		RequestDispatcher.registerCallback(this,6611);
		RequestDispatcher.sendRequest(6611, paramGetCodeNum);

	}

	/**
	 * Requests level and experience as type 6639. The reply drives the wave ball and may open
	 * DialogActivity.
	 */
	public void getCoffeeStatus() {
		Map<String, String> param = RequestParamBuilder.buildCustomerDetailParams((String)PreferenceUtil.getValue(mContext, AppConstants.CUSTOMER_ID_KEY, ""));
		RequestDispatcher.registerCallback(this,6639);
		RequestDispatcher.sendRequest(6639, param);
	}
	
	/**
	 * Requests quick-reply content for the current aaId as type 6620. The reply rebuilds the panel
	 * lists.
	 */
	public void getAaIdContent() {
		LogUtil.logInfo(TAG, "getAaIdContent()");
		Map<String, String> para = RequestParamBuilder.buildAaIdParams(aaId);
		RequestDispatcher.registerCallback(this,6620);
		RequestDispatcher.sendRequest(6620, para);
	}

	/**
	 * Sends a cancel for cancelTaxiId as type 6633. The field must be set before the call, which
	 * onItemStatusAction does.
	 */
	public void bizCancelRefreshLocal() {
		Map<String, String> param = RequestParamBuilder.buildBizFormCancelParams(cancelTaxiId);
		RequestDispatcher.registerCallback(this,6633);
		RequestDispatcher.sendRequest(6633, param);
	}

	/**
	 * Rebuilds a ride request from the stored order info of each taxi row whose form id matches
	 * and sends it as type 6630. If several rows match, one request goes out per row.
	 */
	public void bizPreBizOrderRefreshLocal(String taxiOrderId) {

		for (int i = 0; i < mDatas.size(); i++) {

			if (mDatas.get(i).getTaxiOrder() != null) {
				TaxiOrderBean taxiOrder = mDatas.get(i).getTaxiOrder();

				if (taxiOrder.getBizFormId().equals(taxiOrderId)) {

					TaxiOrderInfo orderInfo = taxiOrder.getOrderInfo();

					Addresses addressEnd = orderInfo.getEndAddress();

					Addresses addressStart = orderInfo.getStartAddress();

					// The price defaults to "600". One car type gets "100", and any other car type
					// keeps the default.
					String price = "600";

					if (orderInfo.getCarType().equals("滴滴快车")) {
						price = "600";
					} else if (orderInfo.getCarType().equals("滴滴专车")) {
						price = "100";
					}

					Map<String, String> paraBizPreBizOrder = RequestParamBuilder.buildRideOrderDetailParams(
					orderInfo.getBizFormId(), price, "现在", "",addressStart.getAddress(), addressStart.getName(),
					addressStart.getLatitude(), addressStart.getLongitude(), addressEnd.getAddress(),addressEnd.getName(), addressEnd.getLatitude(),addressEnd.getLongitude());

					RequestDispatcher.registerCallback(this,6630);
					RequestDispatcher.sendRequest(6630, paraBizPreBizOrder);
				}

			}

		}

	}

	/**
	 * Sends type 6634 for the given form id. Its reply shares the 6630 success branch, which marks
	 * reorderTaxiId rows as called.
	 */
	public void reOrderRefreshLocal(String taxiOrderId) {

		Map<String, String> param = RequestParamBuilder.buildBizFormRefundParams(taxiOrderId);

		RequestDispatcher.registerCallback(this,6634);
		RequestDispatcher.sendRequest(6634, param);
	}

	
	/**
	 * Asks for a taxi form's status as type 6635. The reply either attaches a created-state order
	 * or starts a 6631 detail request.
	 */
	public void getBizFormState(String bizFormId){
		
		Map<String,String> param = RequestParamBuilder.buildBizFormDetailParams(bizFormId);
		RequestDispatcher.registerCallback(this,6635);
		RequestDispatcher.sendRequest(6635, param);
		
	}
	
	/**
	 * Fetches taxi order detail as type 6631. The reply maps its status onto the matching history
	 * item's taxi card.
	 */
	private void getDidiStatus(String bizFormId){
		Map<String,String> params = RequestParamBuilder.buildBizFormParams(bizFormId); 
		RequestDispatcher.registerCallback(this,6631);
		RequestDispatcher.sendRequest(6631, params);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imv_chat_send:
			sendMessage();
			break;

		case R.id.ll_chat:
			// With no quick-reply rows loaded, a tap on the chat area only logs. Otherwise the
			// keyboard is hidden and the panel and arrow icon flip together.
			if (listAaContent.size() != 0) {
				imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
				LogUtil.logInfo(TAG, "listAaInerContent.size()!=0");

				adapterAaContent.setItems(listAaContent);
				MyLetterSortView.setListIndex(letterIndexList);
				letterSortView.postInvalidate();
				if (relativeLayoutAa.getVisibility() != View.VISIBLE) {
					relativeLayoutAa.setVisibility(View.VISIBLE);
					aaArrow.setBackgroundResource(R.drawable.icon_show);
				} else {
					relativeLayoutAa.setVisibility(View.GONE);
					aaArrow.setBackgroundResource(R.drawable.icon_hide);
				}
				scrollChatToEnd();

			} else {
				LogUtil.logInfo(TAG, "listAaInerContent.size()=0");
			}
			break;

		case R.id.lin_drawer_header:
			drawerLayout.closeDrawer(Gravity.START);
			
			new Handler().postDelayed(new OpenLevelRunnable(this), 200);

			break;

		// 点击left聊天图标
		case R.id.frame_wave_ball_view:
			toggleDrawer();
			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	public void toggleDrawer() {
		getCodeNum();
		if (drawerOpen) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			drawerLayout.openDrawer(Gravity.START);
		}
	}
	
	public void materialInitData(){

		leftDrawerListView.getViewTreeObserver().addOnPreDrawListener(new DrawerWidthPreDrawListener(this));
		imgLeft.getViewTreeObserver().addOnPreDrawListener(new DrawerMeasurePreDrawListener(this)); 
	}

	/**
	 * Sends trimmed text. Empty text only shows a toast. Before the OUTPUT row, a TIME row is
	 * added when more than 300000 ms have passed since the last time row. Example: lastSendTime
	 * 1000000 and now 1400000 give a gap of 400000, so a time row is added and lastSendTime
	 * becomes now.
	 */
	final void sendMessage() {
		String content = chatInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showShortToast(mContext, "请填写信息");
		} else {

			// The first send seeds both send times with now and decides its time row from history,
			// because lastSendTime has no earlier send to compare against.
			if (firstSend) {

				LogUtil.logInfo(TAG, "第一次发送");
				lastSendTime = Long.toString(System.currentTimeMillis());
				firstSendTime=Long.toString(System.currentTimeMillis());
				firstSend = false;
				// Without history a time row is always added first. The gap check below then
				// compares now with mLatestHistoryTimestamp, which updateItems sets even
				// for an empty history. With history, that value falls back to now only if
				// updateItems never set it.
				if (isNoHistory) {
					isNoHistory = false;
					mDatas.add(new ChatMessage(DateTimeUtil
							.formatTimestamp(Long.toString(System
									.currentTimeMillis())),
							ChatItemType.TIME));
					lastSendTime = Long.toString(System.currentTimeMillis());
				} else {
					if (mLatestHistoryTimestamp == null) {
						mLatestHistoryTimestamp = Long
								.toString(System.currentTimeMillis());
					}
				}

				// 距离上一条消息超过5分钟时插入时间条目
				if (Long.parseLong(lastSendTime)
						- Long.parseLong(mLatestHistoryTimestamp) > 1000 * 60 * 5) {

					mDatas.add(new ChatMessage(DateTimeUtil
							.formatTimestamp(Long.toString(System
									.currentTimeMillis())),
							ChatItemType.TIME));
					lastSendTime = Long.toString(System.currentTimeMillis());

				}
			} else {
				LogUtil.logInfo(TAG, "不是第一次发送");
				// Later sends compare now with lastSendTime, which is updated only when a time row
				// is added. A run of quick messages therefore shares one time row.
				if (System.currentTimeMillis()
						- Long.parseLong(lastSendTime) > 1000 * 60 * 5) {
					LogUtil.logInfo(TAG, ">5");
					mDatas.add(new ChatMessage(DateTimeUtil
							.formatTimestamp(Long.toString(System
									.currentTimeMillis())),
							ChatItemType.TIME));
					lastSendTime = Long.toString(System.currentTimeMillis());
				} else {
					LogUtil.logInfo(TAG,"<5");
				}
			}
			
				// aaId "1" attaches the reply id only when replyAaIdEnabled is set, and aaId "14"
				// only when aaId14Enabled is set. Every other aaId is always attached. Each case
				// uses its own send callback.
				if (aaId.equals("1")) {

					if (replyAaIdEnabled) {
						chatManager.sendMessage(content, aaId,
								new ReplyAaIdSendCallback(this));
						LogUtil.logInfo(TAG, " 等于1,点击，会发送reply_aa_id");
					} else {
						LogUtil.logInfo(TAG, " 等于1,不点击，不发送reply_aa_id");
						chatManager.sendMessage(content,"",new SimpleSendCallback(this));
					}

				} else if (aaId.equals("14")) {

					if (aaId14Enabled == false) {
						LogUtil.logInfo(TAG, " 等于41,不点击，不发送reply_aa_id");
						chatManager.sendMessage(content,"",new AaIdCheckSendCallback(this));

					} else {
						chatManager.sendMessage(content, aaId,
								new AaId14SendCallback(this));
						LogUtil.logInfo(TAG, " 等于1,点击，会发送reply_aa_id");
					}

				} else {

					chatManager.sendMessage(content,aaId,new SimpleSendCallback(this));
					LogUtil.logInfo(TAG,
									" 不等于1和14的情况下，都会发送reply_aa_id");
				}

				// The OUTPUT row is appended right after the send call returns, and the input is
				// cleared.
				ChatMessage messages = new ChatMessage(ChatItemType.OUTPUT,
						content);
				mDatas.add(messages);

				chatAdapter.notifyDataSetChanged();

				// 点击send后清空输入框
				chatInput.setText("");

			LogUtil.logInfo(TAG, " aaid =" + aaId);
			if (!aaId.equals("1")) {
				LogUtil.logInfo(TAG,
						" 发送消息时，只要aaid ！=1，都会消耗掉");
			} else {
				LogUtil.logInfo(TAG,
						" 发送消息时，只要aaid==1，不消耗掉");
			}

			aaArrow.setBackgroundResource(R.drawable.icon_hide);

			// The list scrolls after a 500 ms delay, so the new rows are laid out before the
			// scroll.
			scrollChatToEndAndFocus();

		}

	}


	/**
	 * 下拉加载更早的消息
	 */
	@Override
	public void onRefresh() {
		// mLastTimestamp holds the timestamp of the top row, so this asks for messages older than
		// what is shown.
		Map<String, String> paraMapGetHistory = RequestParamBuilder
				.buildConversationParams(MyApplication.getChannelId(),
						mLastTimestamp);
		LogUtil.logInfo(TAG,
				"paraMap.toString()=" + paraMapGetHistory.toString());
		RequestDispatcher.registerCallback(this,6605);

		// The callback is registered at once, and SendRequestRunnable is handed the parameters one
		// second later.
		new Handler().postDelayed(new SendRequestRunnable(this,paraMapGetHistory), 1000);
	}
	

	@Override
	public void onSuccess(Object result, int type) {
		LogUtil.logInfo(TAG, "onSuccessResult-- tag=" + type);

		// History page. It replaces historyOrders and starts one follow-up per order, pay, taxi
		// form and common card. Example: a page with one order item and one item holding a pay and
		// a taxi form raises itemCountSend to 3.
		if (6605 ==type) {
			LogUtil.logInfo(TAG,"B_GET_HISTORY_CGAT_LOGSS");
			
			historyOrders = (List<LeanCloudChatBean>) result;
			 
			final int count =historyOrders.size();
			LogUtil.logInfo(TAG, "count=" + count);
			for (int i = 0; i < count; i++) {
				
				LeanCloudChatDataBean mLeancloudChat = historyOrders.get(i).getData();
								
				// Only the first order of an item is queried, with type "1". A pay is queried the
				// same way with type "2". Both replies arrive as 6614.
				if (mLeancloudChat.getOrders().size()!=0) {
					
					String orderId  = mLeancloudChat.getOrders().get(0).getOrderId();
					LogUtil .logInfo(TAG, "orderid======="+orderId);
					itemCountSend++;
					
					getOrder(orderId,"1");
				}

				if (mLeancloudChat.getPays().size()!=0) {
					String payId =  mLeancloudChat.getPays().get(0).getPayId();
					itemCountSend++;
					LogUtil .logInfo(TAG, "pay_id======="+payId);
					LogUtil .logInfo(TAG, "itemCount======="+itemCountSend);
					getOrder(payId,"2");
				}
				

				if(mLeancloudChat.getBizForm() !=null){
					LeanCloudChatDataExtraBizFormBean leanCloudChatDataExtraBizForm =  mLeancloudChat.getBizForm();
					// Forms of type "1" start no request. Only type "2" forms are counted and sent
					// to getBizFormState.
					if(leanCloudChatDataExtraBizForm.getType().equals("1")){
						LogUtil .logInfo(TAG, "咖啡====");
					}else if(leanCloudChatDataExtraBizForm.getType().equals("2")){
						itemCountSend++;
						LogUtil .logInfo(TAG, "打车====");
						getBizFormState(mLeancloudChat.getBizForm().getBizFormId());
						LogUtil .logInfo(TAG, "getBiz_form_id="+mLeancloudChat.getBizForm().getBizFormId());
					}
				}
				
				if (mLeancloudChat.getCommonCardOrders().size()!=0) {
					
					itemCountSend++;
					LogUtil.logInfo(TAG, "itemCountSend="+itemCountSend);
					String orderIdNew =mLeancloudChat.getCommonCardOrders().get(0).getOrderId();
					LogUtil .logInfo(TAG, "通用卡片-pay_new,在这里不作处理"+"orderId="+orderIdNew);
					getCommonCardStatus(orderIdNew);
				}
			}
			
			// With no follow-ups pending, the rows are built at once. Otherwise the last follow-up
			// reply or failure triggers updateItems.
			if(itemCountSend==0&&itemCountStatusSend==0){
				
				LogUtil.logInfo(TAG, "itemCountSend="+itemCountSend);
				LogUtil.logInfo(TAG, "itemCountSendStatus="+itemCountStatusSend);
				LogUtil.logInfo(TAG, "请求数量为0");
				LogUtil.logInfo(TAG, "  ");
				updateItems();
			}else{
				LogUtil.logInfo(TAG, "itemCountSend = "+itemCountSend);
				LogUtil.logInfo(TAG, "itemCountSendStatus = "+itemCountStatusSend);
			}
		}
		
		// Common card status reply. It writes the status onto the first common card order of every
		// history item whose id matches, and then runs the shared completion check.
		if(6637 ==type){
			itemCountReceive++;
			CommonOrderInfo commonOrderInfo = (CommonOrderInfo)result;

			int count =historyOrders.size();
			
			for(int i=0;i<count;i++){
				
				if(historyOrders.get(i).getData().getCommonCardOrders().size() !=0){
					if(historyOrders.get(i).getData().getCommonCardOrders().get(0).getOrderId().equals(commonOrderInfo.getOrder().getOrderId())){
						
						historyOrders.get(i).getData().getCommonCardOrders().get(0).setStatus(commonOrderInfo.getOrder().getStatus());
						
						LogUtil.logInfo(TAG, "orderId和状态id="+commonOrderInfo.getOrder().getOrderId()+"   status="+commonOrderInfo.getOrder().getStatus());
					}
				}
				
			}
			
			if (itemCountSend == itemCountReceive
					&& itemCountStatusSend == itemCountStatusReceive) {
				itemCountSend = 0;
				itemCountReceive = 0;
				itemCountStatusSend = 0;
				itemCountStatusReceive = 0;
				LogUtil.logInfo(TAG,
						"itemCountSend ============== itemCountReceive"
								+ itemCountSend);
				LogUtil.logInfo(TAG, "updateItems()");
				updateItems();
			} else {
				LogUtil.logInfo(TAG, "itemCountSend = " + itemCountSend);
				LogUtil.logInfo(TAG, "itemCountReceive = " + itemCountReceive);
			}
			
		}
		
		
		// Taxi form status reply. Every status other than "0" raises itemCountStatusSend before
		// getDidiStatus is called. Without that increment, the completion check below could see
		// equal counters and build rows before the 6631 detail arrives.
		if (6635 == type) {
			
			
			itemCountReceive++;
			OrderStatusBean taxiOrderConfirmRequestBean =(OrderStatusBean )result;
			LogUtil.logInfo(TAG, "taxiOrderConfirmRequestBean = "+taxiOrderConfirmRequestBean.toString());
			LogUtil.logInfo(TAG, "orderTaxiStatusBean.getStatus() = "+taxiOrderConfirmRequestBean.getStatus()+"  id="+taxiOrderConfirmRequestBean.getBizFormId());
			
			if(!taxiOrderConfirmRequestBean.getStatus().equals("0")){
				itemCountStatusSend++;
			}
			
			// Status "0" attaches a new TaxiOrderBean in CREATE_STATUS, carrying only the form id,
			// to each history item whose form id matches. No detail request follows.
			if (taxiOrderConfirmRequestBean.getStatus().equals("0") ){
				
				LogUtil.logInfo(TAG, "新建的，服务器没有数据，从本地拿");
				for(int j=0;j<historyOrders.size();j++){

					if(historyOrders.get(j).getData()!=null){
						LeanCloudChatDataBean leanCloudChatDataBean = historyOrders.get(j).getData();
						
						TaxiOrderBean mModeltemStatusA = new TaxiOrderBean();
						
						TaxiExtraBean extraBean = new TaxiExtraBean();
						
						
						extraBean.setStatus(AppConstants.CREATE_STATUS);
						
						mModeltemStatusA.setExtra(extraBean);
						
						mModeltemStatusA.setBizFormId(taxiOrderConfirmRequestBean.getBizFormId());
						
						if(leanCloudChatDataBean.getBizForm()!=null){
							
							LogUtil.logInfo(TAG, "匹配"+leanCloudChatDataBean.getBizForm().getBizFormId());
							LogUtil.logInfo(TAG, "匹配"+taxiOrderConfirmRequestBean.getBizFormId());
						if(leanCloudChatDataBean.getBizForm().getBizFormId().equals(taxiOrderConfirmRequestBean.getBizFormId())){
							
							historyOrders.get(j).getData().setTaxiOrder(mModeltemStatusA);
							
							LogUtil.logInfo(TAG, "匹配");
						}else{
							LogUtil.logInfo(TAG, "不匹配");
						}
						}else{
							LogUtil.logInfo(TAG, "==null");
						}
						
					}else{
						LogUtil.logInfo(TAG, "==null");
					}

				}
				
			}else if(taxiOrderConfirmRequestBean.getStatus().equals("3")){
				// Every other status sends the same 6631 request; the branches differ only in
				// their log text. Example: one taxi form sets itemCountSend to 1. A status "3"
				// reply makes receive 1 and status-send 1, so the page waits. The 6631 reply then
				// makes status-receive 1 and the page is built.
				LogUtil.logInfo(TAG, "状态----inservice"+taxiOrderConfirmRequestBean.getStatus()+"  id="+taxiOrderConfirmRequestBean.getBizFormId());
				getDidiStatus(taxiOrderConfirmRequestBean.getBizFormId());
				
			}else if(taxiOrderConfirmRequestBean.getStatus().equals("6")){
				LogUtil.logInfo(TAG, "状态----超时"+taxiOrderConfirmRequestBean.getStatus()+"  id="+taxiOrderConfirmRequestBean.getBizFormId());
				
				getDidiStatus(taxiOrderConfirmRequestBean.getBizFormId());

			}else if(taxiOrderConfirmRequestBean.getStatus().equals("5")){
				
				LogUtil.logInfo(TAG, "状态----取消"+taxiOrderConfirmRequestBean.getStatus()+"  id="+taxiOrderConfirmRequestBean.getBizFormId());
				getDidiStatus(taxiOrderConfirmRequestBean.getBizFormId());

			}else if(taxiOrderConfirmRequestBean.getStatus().equals("7")){
				
				LogUtil.logInfo(TAG, "状态----到达目的地，未支付"+taxiOrderConfirmRequestBean.getStatus()+"  id="+taxiOrderConfirmRequestBean.getBizFormId());
				getDidiStatus(taxiOrderConfirmRequestBean.getBizFormId());
				
			}else if(taxiOrderConfirmRequestBean.getStatus().equals("4")){
				
				LogUtil.logInfo(TAG, "状态----已经支付"+taxiOrderConfirmRequestBean.getStatus()+"  id="+taxiOrderConfirmRequestBean.getBizFormId());
				getDidiStatus(taxiOrderConfirmRequestBean.getBizFormId());
				
			}else{
				
				LogUtil.logInfo(TAG, "状态----未明确"+taxiOrderConfirmRequestBean.getStatus()+"  id="+taxiOrderConfirmRequestBean.getBizFormId());
				getDidiStatus(taxiOrderConfirmRequestBean.getBizFormId());
				
			}
			
			// The batch completes here when every counted request has replied and every status
			// follow-up started so far has replied too, as in the other branches.
			if (itemCountSend == itemCountReceive
					&& itemCountStatusSend == itemCountStatusReceive) {
				itemCountSend = 0;
				itemCountReceive = 0;
				itemCountStatusSend = 0;
				itemCountStatusReceive = 0;
				LogUtil.logInfo(TAG,"itemCountSend ============== itemCountReceive"+ itemCountSend);
				LogUtil.logInfo(TAG, "updateItems()");
				updateItems();
				
			} else {
				LogUtil.logInfo(TAG, "itemCountSend = " + itemCountSend);
				LogUtil.logInfo(TAG, "itemCountReceive = " + itemCountReceive);
			}
			

		}
		
		// Taxi detail reply. It counts as a status reply and sets the card state of the history
		// item with the same form id, carrying the detail as order info.
		if(6631 ==type){
			
			itemCountStatusReceive++;
			TaxiOrderInfo didiArriveOrderInfo = (TaxiOrderInfo)result;
			LogUtil.logInfo(TAG, "didiArriveOrderInfoBean.getBiz_form_id()="+didiArriveOrderInfo.getBizFormId()+" status ="+didiArriveOrderInfo.getStatus());

			for(int i=0;i<historyOrders.size();i++){

				if(historyOrders.get(i).getData()!=null){
					
					LeanCloudChatDataBean leanCloudChatDataBean = historyOrders.get(i).getData();
					
					if(leanCloudChatDataBean.getBizForm()!=null){
						LogUtil
								.logInfo(
										TAG,
										"leanCloudChatDataBean.getLeanCloudChatDataExtraBizFormBean().getBiz_form_id()="
												+ leanCloudChatDataBean.getBizForm().getBizFormId());
						
						if(leanCloudChatDataBean.getBizForm().getBizFormId().equals(didiArriveOrderInfo.getBizFormId())){
						
							LogUtil.logInfo(TAG, "匹配");
							
							TaxiOrderBean mModeltemStatusA  = new TaxiOrderBean();
							
							TaxiExtraBean mExtraBeanTaxi = new TaxiExtraBean();
							
							// Detail status maps to card state: "1" called, "2" timed out, "3" or
							// "4" in car, "5" driver accepted, "6" or "8" arrived, "9" paid. "7",
							// "10" and any unlisted value become cancelled.
							if (didiArriveOrderInfo.getStatus()
									.equals("1")) {
								
								
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---等待应答");
								mExtraBeanTaxi.setStatus(AppConstants.CALL_OK_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi);
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
							
							}else if(didiArriveOrderInfo.getStatus().equals("2")){
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---超时");
								
								mExtraBeanTaxi.setStatus(AppConstants.TIME_OUT_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi);
								
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
								
							}else if((didiArriveOrderInfo.getStatus().equals("7"))||didiArriveOrderInfo.getStatus().equals("10")){
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---行程异常");
								
								mExtraBeanTaxi.setStatus(AppConstants.CANCEL_OK_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi);
								
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
							}else if(didiArriveOrderInfo.getStatus().equals("3")||didiArriveOrderInfo.getStatus().equals("4")){
								
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---以上车，行程中");
								mExtraBeanTaxi.setStatus(AppConstants.IS_IN_CAR_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi);
								
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
							}else if(didiArriveOrderInfo.getStatus().equals("5")){
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---等待接驾 ,司机已经接单");
								mExtraBeanTaxi.setStatus(AppConstants.DRIVER_ACCEPT_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi);
								
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
							}else if(didiArriveOrderInfo.getStatus().equals("8")){
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---大白已支付给滴滴，滴滴未支付给大白");
								mExtraBeanTaxi.setStatus(AppConstants.ARRIVE_DESTINATION_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi);
								
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
							}else if(didiArriveOrderInfo.getStatus().equals("9")){
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---用户已经付款");
								mExtraBeanTaxi.setStatus(AppConstants.HAS_PAYED_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi);
								
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
							}else if(didiArriveOrderInfo.getStatus().equals("6")){
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---行程结束，未付款");
								mExtraBeanTaxi.setStatus(AppConstants.ARRIVE_DESTINATION_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi);
								
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
							}else{
								LogUtil.logInfo(TAG, "id="+didiArriveOrderInfo.getBizFormId()+"  最后状态---未知--暂时归于已取消");
								mExtraBeanTaxi.setStatus(AppConstants.CANCEL_OK_STATUS);
								
								mModeltemStatusA
										.setExtra(mExtraBeanTaxi );
								
								mModeltemStatusA.setBizFormId(didiArriveOrderInfo.getBizFormId());
								
								mModeltemStatusA.setOrderInfo(didiArriveOrderInfo);
							}
							
							// This replaces any taxi order set earlier for the item, including a
							// created-state one from the 6635 branch.
							historyOrders.get(i).getData().setTaxiOrder(mModeltemStatusA);
							
						}else{
							LogUtil.logInfo(TAG, "不匹配");
						}
						
					}

				}else{
					LogUtil.logInfo(TAG, "==null");
				}

			}
			
			// The page is built only when both send and receive pairs match, and the counters are
			// zeroed first so that the next page starts a fresh count.
			if (itemCountSend == itemCountReceive
					&& itemCountStatusSend == itemCountStatusReceive) {
				itemCountSend = 0;
				itemCountReceive = 0;
				itemCountStatusSend = 0;
				itemCountStatusReceive = 0;
				LogUtil.logInfo(TAG,
						"itemCountSend ============== itemCountReceive"
								+ itemCountSend);
				LogUtil.logInfo(TAG, "updateItems()");
				updateItems();

			} else {
				LogUtil.logInfo(TAG, "itemCountSend = " + itemCountSend);
				LogUtil.logInfo(TAG, "itemCountReceive = " + itemCountReceive);
			}
		}
		
		// Drawer counts arrive as strings. A value that is not numeric makes Integer.parseInt
		// throw NumberFormatException before the menu is built.
		if(6611 ==type){
			CodeNumBean codeNum  =(CodeNumBean)result;
			LogUtil.logInfo(TAG, codeNum.toString());
			initDrawerMenu(Integer.parseInt(codeNum.getPassCodeNum()),Integer.parseInt(codeNum.getCouponNum()));
		}

		// Order or pay status reply. It is counted against itemCountSend and applied by suffix
		// match. Example: a reply id "x123" updates an order with id "123", because the reply id
		// ends with it.
		if (6614 == type) {
			
			itemCountReceive++;
			LogUtil.logInfo(TAG, "itemCountReceive=======" + itemCountReceive);
			ItemStatusBean orderStatusBean = (ItemStatusBean )result;
			LogUtil.logInfo(TAG, orderStatusBean.toString());
			int count =historyOrders.size();
			for (int i = 0; i < count; i++) {
				LeanCloudChatDataBean leanCloudChatDataBean = historyOrders.get(i).getData();
				if (leanCloudChatDataBean.getOrders().size()!=0) {
					String orderId =  leanCloudChatDataBean.getOrders().get(0).getOrderId();
					if (orderStatusBean
							.getId().endsWith(orderId)) {
						historyOrders.get(i).getData().getOrders().get(0)
								.setStatus(orderStatusBean.getStatus());
					}
				}
				if (leanCloudChatDataBean.getPays().size()!=0) {
					String payId = leanCloudChatDataBean.getPays().get(0).getPayId();
					if (orderStatusBean
							.getId().endsWith(
									payId)) {
						historyOrders.get(i).getData().getPays().get(0)
								.setStatus(orderStatusBean.getStatus());
					}
				}

			}

			if (itemCountSend == itemCountReceive
					&& itemCountStatusSend == itemCountStatusReceive) {
				itemCountSend = 0;
				itemCountReceive = 0;
				itemCountStatusSend = 0;
				itemCountStatusReceive = 0;
				LogUtil.logInfo(TAG,
						"itemCountSend ============== itemCountReceive"
								+ itemCountSend);
				LogUtil.logInfo(TAG, "updateItems()");
				updateItems();
			} else {
				LogUtil.logInfo(TAG, "itemCountSend = " + itemCountSend);
				LogUtil.logInfo(TAG, "itemCountReceive = " + itemCountReceive);
			}

		}

		// 获取支付
		if (6619 == type) {
						
			// Pay status check before paying. Status "0" opens the payment screen with the clicked
			// row's charge data as request 101, "1" marks the pay card "1" and any other status
			// marks it "2".
			LogUtil.logInfo(TAG, "hideDialogLoadiqqqqq");
			loadingDialog.dismissLoading();
			ItemStatusBean itemStatus = (ItemStatusBean)result;
			LogUtil.logInfo(TAG, itemStatus.toString());
			
			if (itemStatus.getStatus().equals("0")) {
				if (!isPaying) {
					isPaying = true;
					
					LogUtil.logInfo(TAG, "支付请求");
					LogUtil.logInfo(TAG, "mDatas.get(position).getPingPlushandleBack()="
									+ mDatas.get(clickPosition).getPingPlusHandleBack());

					Intent intent = new Intent();
					String packageName = getPackageName();
					// The payment screen is addressed by class name under this app's own package,
					// so the charge data reaches it through the named extra.
					ComponentName componentName = new ComponentName(
							packageName, packageName + ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
							mDatas.get(clickPosition).getPingPlusHandleBack());

					startActivityForResult(intent, 101);

				}
			} else if (itemStatus.getStatus().equals("1")) {

				mDatas.get(clickPosition).getPayBean().setStatus("1");

				chatAdapter.notifyDataSetChanged();
				
			} else {

				mDatas.get(clickPosition).getPayBean().setStatus("2");

				chatAdapter.notifyDataSetChanged();
			}

		}

		// 确认订单
		if (6615 == type) {
			
			LogUtil.logInfo(TAG, "hideDialogLoadiqqqqq");
			loadingDialog.dismissLoading();
			ToastUtil.showLongToast(mContext, "确认订单成功");
			LogUtil.logInfo(TAG, "Success====确认订单成功");
			// Confirm succeeded, so the clicked order card is set to "1". The cancel and
			// pay-cancel replies below set "2" on the order or pay card.
			mDatas.get(clickPosition).getOrderBean().setStatus("1");

			chatAdapter.notifyDataSetChanged();
		}

		// 取消订单
		if (6616 == type) {

			LogUtil.logInfo(TAG, "hideDialogLoadiqqqqq");
			loadingDialog.dismissLoading();
			ToastUtil.showLongToast(mContext, "取消订单成功");
			LogUtil.logInfo(TAG, "Success====取消订单成功");
			mDatas.get(clickPosition).getOrderBean().setStatus("2");

			chatAdapter.notifyDataSetChanged();
		}

		// 取消支付
		if (6618 == type) {
			LogUtil.logInfo(TAG, "hideDialogLoadiqqqqq");
			loadingDialog.dismissLoading();

			ToastUtil.showLongToast(mContext, "取消支付成功");
			LogUtil.logInfo(TAG, "Success====取消支付成功");
			mDatas.get(clickPosition).getPayBean().setStatus("2");

			chatAdapter.notifyDataSetChanged();
		}

		// Quick-reply content. In each group, the first entry is the head and each later entry
		// becomes a row under it. Example: items "A", "x", "y" give rows A/x and A/y and add "A"
		// to the index.
		if (6620 == type) {

			{
				// 备份当前内容，新内容为空时恢复
				letterIndexListHistory.clear();
				listAaContentHistory.clear();
				
				for(int i=0;i<letterIndexList.size();i++){
					letterIndexListHistory.add(letterIndexList.get(i));
				}
				
				for(int i=0;i<listAaContent.size();i++){
					listAaContentHistory.add(listAaContent.get(i));
				}

				letterIndexList.clear();
				listAaContent.clear();

				AaContent aaContent = (AaContent)result;
				
				List<AaContent.AaInnerContent> aaInnerContentList = aaContent.getList();

				for (int i = 0; i < aaInnerContentList.size(); i++) {

					List<String> items = aaInnerContentList.get(i).getItems();

					for (int j = 0; j < items.size(); j++) {
						ValueBean viewInnerItem;
						// Starting at the second entry keeps the head from also showing as a row.
						// A group with only a head adds to the index but adds no rows.
						if (j != 0) {
							viewInnerItem = new ValueBean();
							viewInnerItem.setHead(items.get(0));
							viewInnerItem.setContent(items.get(j));
							listAaContent.add(viewInnerItem);
						}
					}
					// Empty heads are left out of the letter index, although their rows are still
					// added.
					if(!StringUtil.isEmpty(items.get(0))){
					letterIndexList.add(items.get(0));
					}
					

				}
				
				
				if(letterIndexList.size()==0&&listAaContent.size()==0){
					LogUtil.logInfo(TAG, "sss赋值");
					// Restoring assigns new list objects, so every consumer is handed
					// listAaContent again through setItems rather than relying on the old
					// reference.
					letterIndexList = new ArrayList<String>(letterIndexListHistory);
					
					listAaContent = new ArrayList<ValueBean>(listAaContentHistory);
				}else{
					LogUtil.logInfo(TAG, "sss不赋值");
				}


				// The panel is always shown after a reply, even when the restored content is the
				// previous one.
				relativeLayoutAa.setVisibility(View.VISIBLE);
				aaArrow.setBackgroundResource(R.drawable.icon_show);

				MyLetterSortView.setListIndex(letterIndexList);
				letterSortView.postInvalidate();
				adapterAaContent.setItems(listAaContent);

			}
		}
		
		if(6621 ==type){
			LogUtil.logInfo(TAG, "开始聊天成功");
		}
		
		// Update check. Version codes are compared as integers. When the server's is higher,
		// UmengUpdateAgent.update is called and a dialog listener is set; otherwise update is
		// called without it.
		if(6622 ==type){
			UpdateBean update = (UpdateBean)result;
			
			LogUtil.logInfo(TAG, update.toString());

			String installVersion = DeviceUtil.getAppVersion(mContext);
			
			LogUtil.logInfo(TAG, DeviceUtil.getAppVersion(mContext));
				
			if((Integer.parseInt(update.getVersionCode())> Integer.parseInt(installVersion))){
				
				LogUtil.logInfo(TAG, "强制升级");
				
				UmengUpdateAgent.update(this);				
	
				UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));

			} else {
				LogUtil.logInfo(TAG, "不强制升级");
				UmengUpdateAgent.update(this);
			}

		}
		
		// Cancel succeeded. Every taxi row whose form id equals cancelTaxiId is set to CANCEL_OK,
		// and the adapter is given the list again.
		if(6633 ==type){
			
			LogUtil.logInfo(TAG, "hideDialogLoadiqqqqq");
			loadingDialog.dismissLoading();
						
			LogUtil.logInfo(TAG,"取消打车成功");
			ToastUtil.showShortToast(mContext, "取消打车成功");
			
			for(int i=0;i<mDatas.size();i++){
				
				if(mDatas.get(i).getTaxiOrder()!=null){
					
					if(mDatas.get(i).getTaxiOrder().getBizFormId().equals(cancelTaxiId)){
						LogUtil.logInfo(TAG, "找到");
						
						mDatas.get(i).getTaxiOrder().getExtra().setStatus(AppConstants.CANCEL_OK_STATUS);
						chatAdapter.setMessages(mDatas);
					}
					
				}
				
			}
						
		}
		
		
		// Re-order succeeded through either request type, so rows matching reorderTaxiId are set
		// to CALL_OK.
		if(6630 ==type || 6634 ==type){
			
			LogUtil.logInfo(TAG, "hideDialogLoadiqqqqq");
			loadingDialog.dismissLoading();
			
			LogUtil.logInfo(TAG,"重新打车成功");
			LogUtil.logInfo(TAG,"tag="+type);
			ToastUtil.showShortToast(mContext, "重新打车成功");
			
			for(int i=0;i<mDatas.size();i++){
				
				if(mDatas.get(i).getTaxiOrder()!=null){
					
					if(mDatas.get(i).getTaxiOrder().getBizFormId().equals(reorderTaxiId)){
						LogUtil.logInfo(TAG, "找到");
						
						mDatas.get(i).getTaxiOrder().getExtra().setStatus(AppConstants.CALL_OK_STATUS);
						chatAdapter.setMessages(mDatas);
					}
					
				}
				
			}

		}
		
		// Level reply. The level is shown and stored through MyApplication.setAddress, which
		// onRestart reads back. The experience ratio sets the wave height.
		if(6639 ==type){
			
			GameLevel gameLevel= (GameLevel) result;
			
			LogUtil.logInfo(TAG, gameLevel.toString());
			
			tvLevel.setText("LV"+gameLevel.getLevel());
						
			MyApplication.setAddress(gameLevel.getLevel());
			
			// The ratio is computed in float, so a level experience of "0" yields Infinity or NaN
			// rather than an exception. Example: experience 30 and level experience 120 give 0.25.
			// It is stored through setScreenDensity, where onSensorChanged reads it.
			waveRatio = Float.parseFloat(
					(float)(Integer.parseInt(gameLevel.getExperience()))/Integer.parseInt(gameLevel.getLevelExperience())+"");
			
			MyApplication.setScreenDensity(waveRatio);
			
			waveBallView.setzOffset(0);
			waveBallView.setWaveHeight(10.f);
			LogUtil.logInfo(TAG, "waveBallView="+waveBallView.getWidth());
			// The wave line sits at (1 - ratio) times the ball width. A width of 200 and a ratio
			// of 0.25 give 150, so a fuller level raises the wave.
			waveBallView.setWaveY((1-waveRatio)*waveBallView.getWidth());
			waveBallView.postInvalidate();
			// A positive reward count opens DialogActivity with the level data and the same wave
			// position, after storing the ball height through setScreenWidth.
			if(Integer.parseInt(gameLevel.getRewardCount())>0){
				
				Bundle bundle = new Bundle();
				
				bundle.putSerializable(AppConstants.GAME_LOGIN_INFO_KEY, gameLevel);
				bundle.putFloat(AppConstants.WAVE_Y_KEY, (1-waveRatio)*waveBallView.getWidth());
				MyApplication.setScreenWidth(waveBallView.getHeight());
				
				openActivity(DialogActivity.class, bundle);				
				
			}
		}
		
	}

	@Override
	public void onFailure(Object result, int type) {

			// Any failure dismisses the dialog and treats the result as JsonErrorResult before
			// branching on the request type.
			LogUtil.logInfo(TAG, "hideDialogLoadiqqqqq");
			loadingDialog.dismissLoading();
		
			JsonErrorResult jsonResult = (JsonErrorResult) result;
			LogUtil.logInfo(TAG, "onFailureResult-- tag=" + type);
			LogUtil.logInfo(TAG, jsonResult.getMessage());
			// For history, only a timeout ends the pull-to-refresh animation here.
			if (6605 == type && AppConstants.TIMEOUT_CODE
						.equals(jsonResult.getCode())) {
				LogUtil.logInfo(TAG, "下拉刷新时网络超时");
				listViewChat.onRefreshComplete();
			}

			// A failed follow-up request for a history item counts as its reply, so the page is
			// still shown once the other replies are in.
			if (6614 == type || 6635 == type || 6637 == type || 6631 == type) {
				if (6631 == type) {
					itemCountStatusReceive++;
				} else {
					itemCountReceive++;
				}
				if (itemCountSend == itemCountReceive
						&& itemCountStatusSend == itemCountStatusReceive) {
					itemCountSend = itemCountReceive = itemCountStatusSend = itemCountStatusReceive = 0;
					updateItems();
				}
			}

			if (6615 == type) {
				
				// Code "10" on a confirm marks the order "2" and shows a timeout toast. The cancel
				// and pay-cancel branches below apply the same "10" rule without a toast, and any
				// other code shows a failure toast instead.
				if ("10".equals(jsonResult.getCode())) {
					
				
					LogUtil.logInfo(TAG, "Failue====订单超时");
					mDatas.get(clickPosition).getOrderBean().setStatus("2");

					ToastUtil.showLongToast(mContext, "订单超时");
					chatAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.showLongToast(mContext, "确认订单失败");
					LogUtil.logInfo(TAG, "Failue====确认订单失败");
				}

			}

			if (6616 == type) {

				if ("10".equals(jsonResult.getCode())) {
					
					LogUtil.logInfo(TAG, "Failue====订单超时");
					mDatas.get(clickPosition).getOrderBean().setStatus("2");
					chatAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.showLongToast(mContext, "取消订单失败");
					LogUtil.logInfo(TAG, "Failue====取消订单失败");
				}
			}

			if (6618 == type) {

				if ("10".equals(jsonResult.getCode())) {
					
					
					LogUtil.logInfo(TAG, "Failue====订单超时");
					mDatas.get(clickPosition).getPayBean().setStatus("2");

					chatAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.showLongToast(mContext, "取消支付失败");
					LogUtil.logInfo(TAG, "Success====取消支付失败");
				}

			}
			if(6621==type){
				LogUtil.logInfo(TAG, "开始聊天失败");
			}
			
			// For cancel and re-order via 6634, the server's own message is shown to the user.
			if(6633 ==type){
				
				LogUtil.logInfo(TAG,"取消打车失败");
				LogUtil.logInfo(TAG, jsonResult.getMessage());
				ToastUtil.showShortToast(mContext, jsonResult.getMessage());
			}
			
			if(6630 ==type){
				LogUtil.logInfo(TAG,"重新打车失败");
			}
			
			if(6634 ==type){
				LogUtil.logInfo(TAG, jsonResult.getMessage());
				ToastUtil.showShortToast(mContext, jsonResult.getMessage());
			}

	}
	
	/**
	 * First history request, with a cursor of now so the newest page returns. getLocation runs
	 * right after it and may finish the activity when no user identity is stored.
	 */
	public void getHistory() {
		Map<String, String> paraMapGetHistory = RequestParamBuilder
				.buildConversationParams(MyApplication.getChannelId(), Long
						.toString(System.currentTimeMillis()));

		LogUtil.logInfo(TAG,
				"paraMap.toString()=" + paraMapGetHistory.toString());
		RequestDispatcher.registerCallback(this,6605);
		RequestDispatcher.sendRequest(6605, paraMapGetHistory);
		
		getLocation();

	}
	
	/**
	 * Order or pay status lookup. The 6605 branch passes "1" for orders and "2" for pays, and both
	 * replies come back as 6614.
	 */
	public void getOrder(String id,String type){
		
		Map<String,String> paramOrderDetail = RequestParamBuilder.buildIdTypeParams(id, type);
		RequestDispatcher.registerCallback(this,6614);
		RequestDispatcher.sendRequest(6614, paramOrderDetail);
	}
	
	// 获取支付
	public void payStatus(String id, String status) {
		// Sends type 6619 for the clicked pay card. onTaxiAction routes action 6617 here instead
		// of sending it directly.
		Map<String,String> paramPayStatus = RequestParamBuilder.buildIdTypeParams(id, status);
		RequestDispatcher.registerCallback(this, 6619);
		RequestDispatcher.sendRequest(6619, paramPayStatus);
	}
	
	/**
	 * Requests a common card's status as type 6637. The 6605 branch counts it in itemCountSend.
	 */
	private void getCommonCardStatus(String orderId){
		
		Map<String, String> param = RequestParamBuilder.buildOrderIdParams(orderId);
		RequestDispatcher.registerCallback(this,6637);
		RequestDispatcher.sendRequest(6637, param);
	}

	/**
	 * Turns historyOrders into rows. Each item is inserted at index 0, so the last item processed
	 * ends up on top. Time rows are added for gaps of more than five minutes, and if fewer than 10
	 * rows exist, up to three earlier pages are requested automatically.
	 */
	public void updateItems() {

		LogUtil.logInfo(TAG, "updateItems()");
		
		// The dialog is recreated if missing, because this method dismisses or shows it on every
		// path.
		if(loadingDialog==null){
			loadingDialog= new DialogManager(this);
		}

		int count = historyOrders.size();

		for (int j = 0; j < count; j++) {

			LogUtil.logInfo(TAG, historyOrders.get(j).getData().getContent());

		}
		// Until firstLoad is cleared, each refill pass resets the gap baseline to now. An empty
		// page on such a pass also sets isNoHistory.
		if (firstLoad) {

			mEndTimestamp = Long.toString(System.currentTimeMillis());
			
			mBeginTimestamp=mEndTimestamp;
			if (count == 0) {
				isNoHistory = true;
				LogUtil.logInfo(TAG, "isNoHistory = true");
			}
			LogUtil.logInfo(TAG, DateTimeUtil.formatTimestamp(mEndTimestamp));
		}
		
		// Recorded before the prepend so the scrollToEnd path can select the first old row.
		historyCount = mDatas.size();
		for (int j = 0; j < count; j++) {

			// Server items with an action become cards, server items without one become INPUT
			// text, and items from any other sender become OUTPUT text. Empty texts add nothing.
			if (historyOrders.get(j).getFrom().equals(AppConstants.SERVER_TYPE)) { // 服务器
				if (!StringUtil.isEmpty(historyOrders.get(j).getData().getAction())) {

					if (historyOrders.get(j).getData().getAction().equals(AppConstants.ORDER_SEND_TOPIC)) {
						LeanCloudChatDataExtraOrderBean leanCloudChatDataExtraOrder = new LeanCloudChatDataExtraOrderBean();

						// Every order of the item becomes a row. Each is inserted at index 0, so
						// within one item the last order ends up on top.
						for (int k = 0; k < historyOrders.get(j).getData().getOrders().size(); k++) {

							leanCloudChatDataExtraOrder = historyOrders.get(j).getData().getOrders().get(k);

							mDatas.add(
									0,
									new ChatMessage(
											ChatItemType.ACTION_ORDER,
											leanCloudChatDataExtraOrder));

						}

					} else if (historyOrders.get(j).getData().getAction()
							.equals(AppConstants.PAY_APPLY_TOPIC)) {
						// Each pay row carries the item's payment handle-back string, which the
						// 6619 reply later hands to the payment screen.
						LeanCloudChatDataExtraPayBean leancloudChatDataExtraPay = new LeanCloudChatDataExtraPayBean();
						for (int k = 0; k < historyOrders.get(j).getData().getPays().size(); k++) {

							leancloudChatDataExtraPay = historyOrders.get(j).getData().getPays().get(k);
							String pingPlushandleBackHistory = historyOrders.get(j).getData().getPingPlusHandleBack();
							LogUtil.logInfo(TAG, "pingPlushandleBack="
									+ pingPlushandleBackHistory);
							mDatas.add(
									0,
									new ChatMessage(
											ChatItemType.ACTION_PAY,
											leancloudChatDataExtraPay,
											pingPlushandleBackHistory));

						}
					} else if(historyOrders.get(j).getData().getAction().equals(AppConstants.BIZ_FORM_TOPIC) ){
						LogUtil.logInfo(TAG, "====================咖啡或者打车==========");
						LeanCloudChatDataExtraBizFormBean leanCloudChatDataExtraBizForm = historyOrders
								.get(j).getData().getBizForm();
						
							LogUtil .logInfo(TAG, "====================leanCloudChatDataExtraBizForm=========="+leanCloudChatDataExtraBizForm.toString());
							// Form type "1" and every type other than "2" build a coffee card the
							// same way. Type "2" shows a taxi card only when a follow-up reply
							// attached a taxi order.
							if(leanCloudChatDataExtraBizForm.getType().equals("1")){
								
								LogUtil.logInfo(TAG, "咖啡");
								
								String bizOrderId =leanCloudChatDataExtraBizForm.getBizFormId();
								String type = leanCloudChatDataExtraBizForm.getType();
								
								// The coffee card is rebuilt from the cache under BIZ_FORM_ID_PREFIX plus the
								// form id. Without a cached entry it shows a new BookingDetail
								// holding only the form id.
								BookingDetail mCoffeeOrder = (BookingDetail)SpCache.getObject(AppConstants.BIZ_FORM_ID_PREFIX+bizOrderId, mContext);
												
								if(mCoffeeOrder==null){
									mCoffeeOrder = new BookingDetail();
								}
								
								mCoffeeOrder.setBizFormId(bizOrderId);
											
								
								mDatas.add(0,new ChatMessage(ChatItemType.ACCTION_BIZ_FROM_COFFEE,mCoffeeOrder));
								
							}else if(leanCloudChatDataExtraBizForm.getType().equals("2")){
								LogUtil .logInfo(TAG, "打车");
																
								LeanCloudChatDataBean leanCloudChatDataBean = historyOrders
										.get(j).getData();
								
								// A 6635 or 6631 reply attaches a taxi order to this history item
								// before updateItems runs. When its request failed there is none,
								// and the item adds no row.
								if (leanCloudChatDataBean.getTaxiOrder() != null) {
									LogUtil .logInfo(TAG, "leanCloudChatDataBean.getTaxiBizformBean().getId()="+leanCloudChatDataBean.getTaxiOrder().getBizFormId());
									mDatas.add(0,new ChatMessage(ChatItemType.ACCTION_BIZ_FROM_TAXI,leanCloudChatDataBean.getTaxiOrder()));
								}
								
							}else{
								LogUtil.logInfo(TAG, "类咖啡");
																
								String bizOrderId =leanCloudChatDataExtraBizForm.getBizFormId();
								
								BookingDetail mCoffeeOrder = (BookingDetail)SpCache.getObject(AppConstants.BIZ_FORM_ID_PREFIX+bizOrderId, mContext);
												
								if(mCoffeeOrder==null){
									mCoffeeOrder = new BookingDetail();
								}
								
								mCoffeeOrder.setBizFormId(bizOrderId);
													
								mDatas.add(0,new ChatMessage(ChatItemType.ACCTION_BIZ_FROM_COFFEE,mCoffeeOrder));	
							}
																								
					} else if (historyOrders.get(j).getData().getAction().equals(AppConstants.PAY_APPLY_NEW_TOPIC) ){
						
						LogUtil .logInfo(TAG, "==================== 通用卡片-pay_new==========");								
						// Only the first common card order of the item becomes a row.
						LeanCloudChatDataExtraCommonCardOrderBean leanCloudChatDataExtraCommonCardOrder = new LeanCloudChatDataExtraCommonCardOrderBean();
						
						if(historyOrders.get(j).getData().getCommonCardOrders()!=null&&historyOrders.get(j).getData().getCommonCardOrders().size() >0){
								
							leanCloudChatDataExtraCommonCardOrder= historyOrders.get(j).getData().getCommonCardOrders().get(0);
							LogUtil .logInfo(TAG, leanCloudChatDataExtraCommonCardOrder.toString());
								
							mDatas.add(0,new ChatMessage(ChatItemType.ACCTION_BIZ_FROM_PAY_NEW,leanCloudChatDataExtraCommonCardOrder));
						}
						
					}



				} else {
					if (!StringUtil.isEmpty(historyOrders.get(j).getData().getContent())) {
						mDatas.add(
								0,
								new ChatMessage(ChatItemType.INPUT, historyOrders.get(j).getData().getContent()));
					}
				}

			} else {
				if (!StringUtil.isEmpty(historyOrders.get(j).getData().getContent())) {
					mDatas.add(0,new ChatMessage(ChatItemType.OUTPUT, historyOrders.get(j).getData().getContent()));
				}
			}
			if (firstLoad) {
				// Scanning from the end down means the last assignment comes from the lowest index
				// whose item has content or no aaId.
				for (int k = historyOrders.size() - 1; k >= 0; k--) {

					if (!StringUtil
							.isEmpty(historyOrders.get(k).getData().getContent())
							|| StringUtil.isEmpty(historyOrders.get(k).getData().getAaId())) {
						mLatestHistoryTimestamp = historyOrders.get(k).getTimestamp();
					}

				}
			}

			 // Only items with text, orders or pays, other than system notices, can trigger a time
			 // row, so card updates never add time rows of their own.
			 if ((!StringUtil.isEmpty(historyOrders.get(j).getData().getContent())
					 ||historyOrders.get(j).getData().getOrders().size()!=0
					 ||historyOrders.get(j).getData().getPays().size()!=0)
					 &&!AppConstants.NOTICE_SYSTEM_TOPIC.equals(historyOrders.get(j).getData().getAction())){
				 
				 LogUtil.logInfo(TAG, (Long.parseLong(mEndTimestamp)-Long.parseLong(historyOrders.get(j).getTimestamp()))+"IIIIIi");
				 
				 // Example: a baseline of 10000000 and an item at 9500000 give a gap of 500000,
				 // which is more than 300000. The item becomes the new baseline, and its time row
				 // is inserted after the item's row, so it sits above it.
				 if (Long.parseLong(mEndTimestamp)- Long.parseLong(historyOrders.get(j).getTimestamp()) > 1000 * 60 * 5) {

					 mEndTimestamp = historyOrders.get(j).getTimestamp();
					 
					mDatas.add(0,new ChatMessage(DateTimeUtil.formatTimestamp(
									mEndTimestamp), ChatItemType.TIME));
					LogUtil.logInfo(TAG, DateTimeUtil.formatTimestamp(mEndTimestamp));
					 }
			 }
			
			// Each item overwrites the cursor, so it ends as the timestamp of the last item, which
			// is the top row.
			mLastTimestamp = historyOrders.get(j).getTimestamp();

			// On the first load this overwrites the inner loop's result on every pass, so
			// mLatestHistoryTimestamp ends as the last element's timestamp.
			if (firstLoad) {
				mLatestHistoryTimestamp = mLastTimestamp;
			}
		}
		
	
		// With no history timestamp at all, now is used, so sendMessage always has a number to
		// parse.
		if(StringUtil.isEmpty(mLatestHistoryTimestamp)){
			LogUtil.logInfo(TAG, "系统初始化mLatestHistoryTimestamp");
			mLatestHistoryTimestamp = Long.toString(System.currentTimeMillis());
		}else{
			LogUtil.logInfo(TAG, "数据初始化mLatestHistoryTimestamp");
		}

		// 消息不足10条时最多再请求3次更早的记录
		if (mDatas.size() < 10) {
			LogUtil.logInfo(TAG, "repeatCount="+repeatCount);
			// Example: three passes with fewer than 10 rows each send another page and raise
			// repeatCount to 3. The fourth stops, resets the count, turns the dialog off for later
			// pages and ends the refresh animation.
			if(repeatCount<3){
				repeatCount++;
				LogUtil.logInfo(TAG,
						"mDatas条数- mLastDataCountforrequest<10,再次请求=" + mDatas.size());
				
				Map<String, String> paraMapGetHistory = RequestParamBuilder
				.buildConversationParams(MyApplication.getChannelId(),
						mLastTimestamp);
				LogUtil.logInfo(TAG,
						"paraMap.toString()=" + paraMapGetHistory.toString());
				// An empty cursor means no history item was ever received. No request is sent, the
				// refill counter is reset, the dialog is dismissed and the refresh ends.
				if (StringUtil.isEmpty(mLastTimestamp)) {
					LogUtil.logInfo(TAG, "新用户第一次进来");
					repeatCount=0;
					loadingDialog.dismissLoading();
					listViewChat.onRefreshComplete();
				} else {
					LogUtil.logInfo(TAG, "不是新用户第一次进来");
					
					// The dialog is only reshown while showLoading is still true, which is before
					// the first time refilling stops.
					if(showLoading){
						loadingDialog.showLoading(mContext, "");
					}
					RequestDispatcher.registerCallback(this,6605);
					RequestDispatcher.sendRequest(6605, paraMapGetHistory);
					
				}
			}else{
				LogUtil.logInfo(TAG, "不再请求");
				showLoading = false;
				loadingDialog.dismissLoading();
				repeatCount=0;
				listViewChat.onRefreshComplete();
			}
			
			chatAdapter.setMessages(mDatas);
		} else {
			showLoading = false;
			repeatCount=0;
			LogUtil.logInfo(TAG,
					"mDatas条数- mLastDataCountforrequest>10条数=" + mDatas.size());
			LogUtil.logInfo(TAG, "hideDialogLoadiqqqqq");
			loadingDialog.dismissLoading();
			// After a pull-to-load that filled the list, the first old row is selected so the view
			// keeps its place. Example: 20 rows with a historyCount of 12 select index 8.
			if (scrollToEnd) {
				scrollToEnd = false;
				listViewChat.setSelection(mDatas.size() - historyCount);
			}

			// The first full load jumps to the newest row and ends first-load handling, which
			// fixes mEndTimestamp and mLatestHistoryTimestamp from here on.
			if (firstLoad) {
				listViewChat.setSelection(mDatas.size() - 1);
				firstLoad = false;
			}

			listViewChat.onRefreshComplete();
		}
		chatAdapter.setMessages(mDatas);

		// Quick-reply set "14" is sticky. If it was stored in preferences and is not active, it is
		// restored and its content requested after every page.
		if (!aaId.equals("14")) {
			
			String aaviewId = (String)PreferenceUtil.getValue(MyApplication.getAppContext(), AppConstants.AA_ID_KEY, "");
			
			LogUtil.logInfo(TAG, "aa_id==14的内容=savaAa_id="+aaviewId);
			
			if (aaviewId.equals("14")) {
				
				aaId = "14";

				getAaIdContent();
				LogUtil.logInfo(TAG, "获取aa_id==14的内容");
				
			}
		} else {
			LogUtil.logInfo(TAG, "aa_id==14——no");
		}

	}

	@Override
	public void onTaxiAction(String id, String status,String type, int position, int action) {
		loadingDialog.showLoading(mContext, "");
		clickPosition = position;
		
		if (action != 6617) {
		Map<String,String> param = RequestParamBuilder.buildIdTypeStatusParams(id, status, type);
		RequestDispatcher.registerCallback(this,action);
		RequestDispatcher.sendRequest(action, param);
		} else {
			payStatus(id, status);
		}

	}

	@Override
	public void onItemStatusAction(int position,String action, Object data) {
		
		if(loadingDialog==null){
			loadingDialog= new DialogManager(this);
		}
		
		if(action.equals(AppConstants.DIDI_CANCEL_KEY)){
			loadingDialog.showLoading(mContext, "");
			cancelTaxiId = data.toString();
			bizCancelRefreshLocal();
			
		}else if(action.equals(AppConstants.DIDI_AGAIN_KEY)){
			loadingDialog.showLoading(mContext, "");
			reorderTaxiId = data.toString();
			bizPreBizOrderRefreshLocal(data.toString());
			
		}else if(action.equals(AppConstants.DIDI_CALL_KEY)){
			String phone = (String)data;
			loadingDialog.showConfirm(mContext,R.style.mystyle, R.layout.dialog_custom_confirm
					, phone, "是否拨打");
			loadingDialog.setConfirmCallback(new CallPhoneConfirmCallback(this,phone));
		}else if(action.equals(AppConstants.DIDI_RETRY_KEY)){
		
			// Retry records the form id as reorderTaxiId so the 6634 reply can find the row.
			LogUtil.logInfo(TAG, "重新打车，只能在打车超时后使用");
			loadingDialog.showLoading(mContext, "");
			reorderTaxiId = data.toString();
			reOrderRefreshLocal(data.toString());
			
		}
	}

	/**
	 * All three scroll helpers wait 500 ms so the adapter has laid out new rows first. Only the
	 * runnable differs.
	 */
	public void scrollChatToEnd() {
		listViewChat.postDelayed(new ScrollToEndRunnable(this), 500);
	}

	public void scrollChatToEndAndFocus() {
		listViewChat.postDelayed(new ScrollAndFocusRunnable(this), 500);

	}

	public void scrollChatToPosition(int position) {
		listViewChat.postDelayed(new SetSelectionRunnable(this,position), 500);

	}

	/**
	 * Live message. The sent-time baseline is seeded when nothing has been sent yet, a time row is
	 * added for gaps over five minutes, and then the message becomes a row, a card update, a
	 * screen launch or a quick-reply change.
	 */
	@Override
	public void onMessageReceived(LeanCloudChatDataBean leanCloudChatDataBean) {
			
		// Without a prior send or time row, the baseline falls back to the newest history time
		// row, or to now when history never ran.
		if (StringUtil.isEmpty(lastSendTime)) {
			
			if(StringUtil.isEmpty(mEndTimestamp)){
				mEndTimestamp = Long.toString(System.currentTimeMillis());
			}
			
			lastSendTime = mEndTimestamp;

		}
		if((!StringUtil.isEmpty(leanCloudChatDataBean.getContent()) 
				||leanCloudChatDataBean.getOrders().size()!=0
				||leanCloudChatDataBean.getPays().size()!=0)
				&&!AppConstants.NOTICE_SYSTEM_TOPIC.equals(leanCloudChatDataBean.getAction())){
		
		// Example: a baseline of 0 with a message arriving at 400000 gives 400000 > 300000, so a
		// time row is appended before the message row.
		if (System.currentTimeMillis()
				- Long.parseLong(lastSendTime) > 1000 * 60 * 5) {

			mDatas.add(new ChatMessage(DateTimeUtil.formatTimestamp(Long
					.toString(System.currentTimeMillis())), ChatItemType.TIME));
			
			lastSendTime = Long.toString(System.currentTimeMillis());

		}
		
		}
		
		// Messages whose from is not SERVER_TYPE are shown as output rows. Empty ones add nothing.
		if (!leanCloudChatDataBean.getFrom().equals(AppConstants.SERVER_TYPE)) {// 来自自己的消息
				
			LogUtil.logInfo(TAG, "来自自己");
			// A message from this user with empty content adds no row.
			if (StringUtil.isEmpty(leanCloudChatDataBean.getContent())) {
			LogUtil.logInfo(TAG, "来自自己的消息为空，订单确认收到");
			} else {
						
				LogUtil.logInfo(TAG, "来自自己的消息不为空");
				ChatMessage chatMessage = new ChatMessage(
						ChatItemType.OUTPUT, leanCloudChatDataBean.getContent());

				mDatas.add(chatMessage);

			}

		} else {// 来自服务器
			LogUtil.logInfo(TAG, "来自服务器");
			if (!StringUtil.isEmpty(leanCloudChatDataBean
					.getAction())) {
				
				LogUtil.logInfo(TAG, "Action 不为空");
				if (leanCloudChatDataBean.getAction()
						.equals(AppConstants.ORDER_SEND_TOPIC)) {
					LogUtil.logInfo(TAG, "Action order");
					
					LeanCloudChatDataExtraOrderBean leanCloudChatDataExtraOrder = new LeanCloudChatDataExtraOrderBean();					
					
					// Only the first order of the message becomes a card, and its status is forced
					// to "0" whatever the server sent. Pay cards below are treated the same way.
					leanCloudChatDataExtraOrder = leanCloudChatDataBean.getOrders().get(0);
					leanCloudChatDataExtraOrder.setStatus("0");
					
					LogUtil.logInfo(TAG, leanCloudChatDataExtraOrder.toString());

					mDatas.add(
							new ChatMessage(ChatItemType.ACTION_ORDER,
									leanCloudChatDataExtraOrder));

				} else if (leanCloudChatDataBean.getAction()
						.equals(AppConstants.PAY_APPLY_TOPIC)) {
					LeanCloudChatDataExtraPayBean leanCloudChatDataExtraPay = new LeanCloudChatDataExtraPayBean();
					
					leanCloudChatDataExtraPay = leanCloudChatDataBean
							.getPays().get(0);
					leanCloudChatDataExtraPay.setStatus("0");
					
					// The handle-back string travels with the pay row. The 6619 reply later passes
					// it to the payment screen.
					String  pingplus = leanCloudChatDataBean.getPingPlusHandleBack();
					
					mDatas.add(
							new ChatMessage(ChatItemType.ACTION_PAY,
									leanCloudChatDataExtraPay,pingplus));

				} else if(leanCloudChatDataBean.getAction().equals(AppConstants.BIZ_FORM_TOPIC)){
					
					LogUtil.logInfo(TAG, "====================咖啡或者打车==========");
					LeanCloudChatDataExtraBizFormBean leanCloudChatDataExtraBizForm =  leanCloudChatDataBean.getBizForm();
				
					// A taxi form opens TalkTaxiActivity with request 102. Any other type opens
					// CoffeeActivity with request 103 and COFFEE_ITEM_CLICK_KEY false. Both results come back
					// in onActivityResult.
					if(leanCloudChatDataExtraBizForm.getType().equals("2")){
						
						Bundle bundle= new Bundle();
						
						bundle.putString(AppConstants.BIZ_FORM_ID_KEY, leanCloudChatDataExtraBizForm.getBizFormId());
						Intent intent =new Intent(ChatActivity.this,TalkTaxiActivity.class);
						
						intent.putExtras(bundle);
						
						startActivityForResult(intent, 102);
												
					}else{
						
						
						Bundle bundle = new Bundle();
						
						bundle.putString(AppConstants.BIZ_FORM_ID_KEY, leanCloudChatDataExtraBizForm.getBizFormId());
						
						bundle.putString(AppConstants.BIZ_FORM_TEMPLATE_ID_KEY, leanCloudChatDataExtraBizForm.getType());
						
						bundle.putBoolean(AppConstants.COFFEE_ITEM_CLICK_KEY, false);
						bundle.putString(AppConstants.BIZ_FORM_TITLE_KEY, leanCloudChatDataExtraBizForm.getBizFormTitle());
						
						Intent intent = new Intent(ChatActivity.this,
								CoffeeActivity.class);

						intent.putExtras(bundle);

						startActivityForResult(intent, 103);
						
					}

				}else if(leanCloudChatDataBean.getAction().equals(AppConstants.BIZ_FORM_DIDI_ACCEPTED_TOPIC)){
					
					LogUtil.logInfo(TAG, "司机已接单");
					// Driver details are copied into a new TaxiOrderInfo's form item, which is set
					// on every taxi row with the same form id, together with DRIVER_ACCEPT state.
					LeanCloudChatDataExtraBizFormDriverAcceptBean leanCloudChatDataExtraBizFormDriverAccept = new LeanCloudChatDataExtraBizFormDriverAcceptBean();
					leanCloudChatDataExtraBizFormDriverAccept =  leanCloudChatDataBean.getDriverAccept();
					LogUtil.logInfo(TAG, leanCloudChatDataExtraBizFormDriverAccept.toString());
					for(int i=0;i<mDatas.size();i++){
						
						if(mDatas.get(i).getTaxiOrder()!=null){
							
							if(mDatas.get(i).getTaxiOrder().getBizFormId().equals(leanCloudChatDataExtraBizFormDriverAccept.getBizFormId())){
								
								TaxiOrderInfo taxiOrderInfo = new TaxiOrderInfo();
								
								TaxiOrderInfo.BizFormItem bizFormItem2 = taxiOrderInfo.getBizFormItem();
								
								bizFormItem2.setCarLicense(leanCloudChatDataExtraBizFormDriverAccept.getCarLicense());
								
								bizFormItem2.setCarModel(leanCloudChatDataExtraBizFormDriverAccept.getCarModel());
								
								bizFormItem2.setDriverName(leanCloudChatDataExtraBizFormDriverAccept.getDriverName());
								
								bizFormItem2.setDriverPhone(leanCloudChatDataExtraBizFormDriverAccept.getDriverPhone());
															
								mDatas.get(i).getTaxiOrder().getOrderInfo().setBizFormItem(bizFormItem2);
																
								TaxiExtraBean taxiExtra = new TaxiExtraBean();
								taxiExtra.setStatus(AppConstants.DRIVER_ACCEPT_STATUS);
								
								mDatas.get(i).getTaxiOrder().setExtra(taxiExtra);
								
							}
							
						}
					}
		
				}else if(leanCloudChatDataBean.getAction().equals(AppConstants.BIZ_FORM_DIDI_ABOARD_TOPIC)){
					
					LogUtil.logInfo(TAG, "乘客已经上车");
					
					// Rows whose taxi form id matches the on-board id move to IS_IN_CAR. The row's
					// other order data is kept.
					for(int i=0;i<mDatas.size();i++){
						
						if(mDatas.get(i).getTaxiOrder()!=null){
							
							if(mDatas.get(i).getTaxiOrder().getBizFormId().equals(leanCloudChatDataBean.getOnBoardBizFormId())){
								
								TaxiExtraBean taxiExtra = new TaxiExtraBean();
								taxiExtra.setStatus(AppConstants.IS_IN_CAR_STATUS);
								
								mDatas.get(i).getTaxiOrder().setExtra(taxiExtra);
								
							}
							
						}
					}
				}else if(leanCloudChatDataBean.getAction().equals(AppConstants.BIZ_FORM_DIDI_ARRIVE_TOPIC)){
					
					LogUtil.logInfo(TAG, "到达目的地，司机确认");

					// Arrival data is written into the matching rows' order info, and their state
					// becomes ARRIVE_DESTINATION.
					LeanCloudChatDataExtraBizFormArriveBean leanCloudChatDataExtraBizFormArriveBean =  leanCloudChatDataBean.getArrive();
					
					for(int i=0;i<mDatas.size();i++){
						
						if(mDatas.get(i).getTaxiOrder()!=null){
							
							if(mDatas.get(i).getTaxiOrder().getBizFormId().equals(leanCloudChatDataExtraBizFormArriveBean.getBizFormId())){
								
								// 车费、里程和时间写入卡片读取的滴滴信息
								DidiInfoBean didiInfo = new DidiInfoBean();
								didiInfo.setActualPrice(leanCloudChatDataExtraBizFormArriveBean.getPrice());
								didiInfo.setDistance(leanCloudChatDataExtraBizFormArriveBean.getDistance());
								didiInfo.setDate(leanCloudChatDataExtraBizFormArriveBean.getDate());
								didiInfo.setTime(leanCloudChatDataExtraBizFormArriveBean.getTime());
								mDatas.get(i).getTaxiOrder().getOrderInfo().setDidiInfo(didiInfo);
								
								TaxiExtraBean taxiExtra = new TaxiExtraBean();
								taxiExtra.setStatus(AppConstants.ARRIVE_DESTINATION_STATUS);
								
								mDatas.get(i).getTaxiOrder().setExtra(taxiExtra);
								
							}
							
						}
					}
				}else if(leanCloudChatDataBean.getAction().equals(AppConstants.BIZ_FORM_DIDI_TIMEOUT_TOPIC)){
					
					LogUtil.logInfo(TAG, "打车超时");
					// Rows matching the timeout form id become TIME_OUT. That state is the one the
					// retry action in onItemStatusAction expects.
					for(int i=0;i<mDatas.size();i++){
						
						if(mDatas.get(i).getTaxiOrder()!=null){
							
							if(mDatas.get(i).getTaxiOrder().getBizFormId().equals(leanCloudChatDataBean.getTimeoutBizFormId())){
								
								TaxiExtraBean taxiExtra = new TaxiExtraBean();
								taxiExtra.setStatus(AppConstants.TIME_OUT_STATUS);
								
								mDatas.get(i).getTaxiOrder().setExtra(taxiExtra);
								
							}else{
								LogUtil.logInfo(TAG, "不匹配");
							}
							
						}else{
							LogUtil.logInfo(TAG, "==null");
						}
					}
				} else if (leanCloudChatDataBean.getAction().equals(
						AppConstants.BIZ_FORM_UPDATE_TOPIC)) {

					for (int i = 0; i < mDatas.size(); i++) {

						// The status string from the update is stored through setCreateTime.
						// onItemAction later reads that field to refuse reopening status codes 5
						// and 6.
						String bizFormId = leanCloudChatDataBean.getBizFormUpdate().getBizFormId();
						String json = leanCloudChatDataBean.getBizFormUpdate().getStatus();

						if (mDatas.get(i).getType() == ChatItemType.ACCTION_BIZ_FROM_COFFEE) {
							if (mDatas.get(i).getCoffeeOrder().getBizFormId()
									.equals(bizFormId)) {

								// Without a cached BookingDetail for this form id the row's own one is
								// updated. The updated JSON is written back to the cache before the row
								// is replaced.
								BookingDetail mCoffeeOrder = (BookingDetail)SpCache.getObject(AppConstants.BIZ_FORM_ID_PREFIX+bizFormId, mContext);
								if(mCoffeeOrder==null){
									mCoffeeOrder = mDatas.get(i).getCoffeeOrder();
								}
								mCoffeeOrder.setCreateTime(json);

								SpCache.putObject(AppConstants.BIZ_FORM_ID_PREFIX+bizFormId, mContext, mCoffeeOrder);
								
								mDatas.get(i).setCoffeeOrder(mCoffeeOrder);
								
								chatAdapter.setMessages(mDatas);
							}

						}

					}
				}else if(leanCloudChatDataBean.getAction().equals(AppConstants.PAY_APPLY_NEW_TOPIC)){
					LogUtil.logInfo(TAG, "PAY.APPLY.NEW");
					
					LeanCloudChatDataExtraCommonCardOrderBean leanCloudChatDataExtraCommonCardOrderBean = new LeanCloudChatDataExtraCommonCardOrderBean();
					// Only the first common card order of the message becomes a row.
					leanCloudChatDataExtraCommonCardOrderBean = leanCloudChatDataBean.getCommonCardOrders().get(0);
					LogUtil.logInfo(TAG, leanCloudChatDataExtraCommonCardOrderBean.toString());
					mDatas.add(new ChatMessage(ChatItemType.ACCTION_BIZ_FROM_PAY_NEW,leanCloudChatDataExtraCommonCardOrderBean));
								
				} else if(leanCloudChatDataBean.getAction().equals(AppConstants.URL_OPEN_TOPIC)){
					LogUtil.logInfo(TAG, "URL.OPEN--网页版打车");
				
					// The URL is opened at once in WebViewActivity under the param_url key.
					String url =leanCloudChatDataBean.getUrl();
					
					Bundle bundle = new Bundle();
					
					bundle.putString("param_url", url);
					
					openActivity(WebViewActivity.class, bundle);
					
				}
			} else {
				LogUtil.logInfo(TAG, "Action 为空，处理文本消息或者AA_id");
				if (!StringUtil.isEmpty(leanCloudChatDataBean
						.getContent())) {
					LogUtil.logInfo(TAG, "content 不为空");
					mDatas.add(new ChatMessage(
							ChatItemType.INPUT, leanCloudChatDataBean
									.getContent()));
				}
				
				// A new aaId replaces the current one and its content is requested. "14" is also
				// saved to preferences, and nothing in this class clears the saved value.
				if (!StringUtil.isEmpty(leanCloudChatDataBean.getAaId())) {
					LogUtil.logInfo(TAG, "有AAID");
					aaId = leanCloudChatDataBean.getAaId();

					if (aaId.equals("14")) {
						PreferenceUtil.putValue(MyApplication.getAppContext(), AppConstants.AA_ID_KEY, aaId);
						LogUtil.logInfo(TAG, "存储aa_id==14");
					}

					getAaIdContent();

					// For any other aaId, a saved "14" switches the set back to "14" and requests
					// its content as well, so once stored, set "14" keeps returning.
					if (!aaId.equals("14")) {
						LogUtil.logInfo(TAG, "aa_id==14");
						String  aaviewId = (String)PreferenceUtil.getValue(MyApplication.getAppContext(), AppConstants.AA_ID_KEY, "");
						
						LogUtil.logInfo(TAG, "aa_id==14的内容=savaAa_id="+aaviewId);
						
						if (aaviewId.equals("14")) {
							aaId = "14";
							getAaIdContent();
							LogUtil.logInfo(TAG, "获取aa_id==14的内容");
						}
					} else {
						LogUtil.logInfo(TAG, "aa_id==14——no");
					}

					// 将软键盘设置不弹出
					imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);

				} else {
					LogUtil.logInfo(TAG, "没有AAID");
				}

			}
		}
		
		// Every path ends with a redraw and a delayed scroll, even when no row was added.
		chatAdapter.notifyDataSetChanged();

		listViewChat.postDelayed(new ScrollToLastRunnable(this), 500);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		

		if (requestCode == 101 && resultCode == RESULT_OK) { // 支付页面返回处理
			isPaying = false;
			// Only "success" changes the clicked pay card, to "1". The other results only show a
			// toast.
			String result = data.getExtras().getString("pay_result");
			String errorMsg = data.getExtras().getString("error_msg");
			String extraMsg = data.getExtras().getString("extra_msg");
			
			if (result.equals("success")) {
				mDatas.get(clickPosition).getPayBean().setStatus("1");
				chatAdapter.notifyDataSetChanged();

				ToastUtil.showShortToast(mContext, "支付成功");

				LogUtil.logInfo(TAG, "支付成功");
			} else if (result.equals("fail")) {
				LogUtil.logInfo(TAG, "支付失败");
				ToastUtil.showShortToast(mContext, "支付失败");

			} else if (result.equals("cancel")) {
				LogUtil.logInfo(TAG, "支付取消");
				ToastUtil.showShortToast(mContext, "支付取消");

			} else if (result.equals("invalid")) {
				LogUtil.logInfo(TAG, "付无效");
				ToastUtil.showShortToast(mContext, "支付无效");

			} else {
				LogUtil.logInfo(TAG, "支付出现异常。请重新操作");
				ToastUtil.showShortToast(mContext, "支付出现异常，请重新操作");

			}
			
	}

		if (requestCode == 102) {

			needRefresh = true;
			
			if (data != null) {
					
					String bizFormId = data.getExtras().getString(
							AppConstants.BIZ_FORM_ID);
					
					LogUtil.logInfo(TAG, "biz_form_id="+bizFormId);
					// Result code 105 adds a created-state taxi row for the form unless one
					// already exists, so repeated results never duplicate a card.
					if (resultCode == 105) {
						
						LogUtil.logInfo(TAG, "create");
						boolean has =false;
						for(int i=0;i<mDatas.size();i++){
							
							TaxiOrderBean existingOrder =	mDatas.get(i).getTaxiOrder();
							
							if(existingOrder!=null&&existingOrder.getBizFormId().equals(bizFormId)){
								has = true;
							}
						}
						
						if(has){
							LogUtil.logInfo(TAG, "has = true");
						}else{
							
							TaxiOrderBean mModeltemStatusA = new TaxiOrderBean();

							TaxiExtraBean mExtraBeanTaxi = new TaxiExtraBean();
							
							mExtraBeanTaxi.setStatus(AppConstants.CREATE_STATUS);
							
							mModeltemStatusA.setExtra(mExtraBeanTaxi );
							
							mModeltemStatusA.setBizFormId(bizFormId);
							
							mDatas.add(new ChatMessage(
									ChatItemType.ACCTION_BIZ_FROM_TAXI,
									mModeltemStatusA));
							
							LogUtil.logInfo(TAG, "mDatasA="+mDatas.size());
							
							chatAdapter.setMessages(mDatas);
							
							LogUtil.logInfo(TAG, "has = false");
						}

					} else if (resultCode == 106) {

						LogUtil.logInfo(TAG, "call_ok");
						
						// Result code 106 adds a called row with the order info from
						// MyApplication.getUserInfo. When the form already has rows, each of them
						// is switched to called with that info.
						boolean has =false;
						for(int i=0;i<mDatas.size();i++){
							
							
							TaxiOrderBean existingOrder =	mDatas.get(i).getTaxiOrder();
							
							if(existingOrder!=null&&existingOrder.getBizFormId().equals(bizFormId)){
								
								has = true;
							}
						}
						
						if(!has){
							LogUtil.logInfo(TAG, "没有");
							TaxiOrderBean mModeltemStatusA = new TaxiOrderBean();

							TaxiExtraBean mExtraBeanTaxi = new TaxiExtraBean();
							
							mExtraBeanTaxi.setStatus(AppConstants.CALL_OK_STATUS);
							
							mModeltemStatusA.setExtra(mExtraBeanTaxi );
							
								TaxiOrderInfo orderInfoBean = MyApplication.getUserInfo();
							
								LogUtil.logInfo(TAG, "didiArriveOrderInfoBean"+orderInfoBean.getOrderId());

								mModeltemStatusA.setOrderInfo(orderInfoBean);
							
								mModeltemStatusA.setBizFormId(bizFormId);
							
							mDatas.add(new ChatMessage(
									ChatItemType.ACCTION_BIZ_FROM_TAXI,
									mModeltemStatusA));
							
							LogUtil.logInfo(TAG, "mDatasA="+mDatas.size());
							chatAdapter.setMessages(mDatas);
						}else{
							
							LogUtil.logInfo(TAG, "有");
							
							for(int i=0;i<mDatas.size();i++){
								
								TaxiOrderBean existingOrder =	mDatas.get(i).getTaxiOrder();
								
								if(existingOrder!=null&&existingOrder.getBizFormId().equals(bizFormId)){
									
									TaxiExtraBean mExtraBeanTaxi = new TaxiExtraBean();
									
									mExtraBeanTaxi.setStatus(AppConstants.CALL_OK_STATUS);
									
									mDatas.get(i).getTaxiOrder().setExtra(mExtraBeanTaxi );
									
										TaxiOrderInfo orderInfoBean = MyApplication.getUserInfo();
																	
										mDatas.get(i).getTaxiOrder().setOrderInfo(orderInfoBean);
									
										mDatas.get(i).getTaxiOrder().setBizFormId(bizFormId);
										chatAdapter.setMessages(mDatas);
								}
								}
						}
					}
				}
				
			}
		

		// The returned BookingDetail replaces every coffee row with the same form id. Only when
		// none exists is a new row appended.
		if (requestCode == 103 && data != null) {
			BookingDetail coffeeOrder = (BookingDetail)data.getExtras()
					.getSerializable("address");
			
			// 已有相同订单时只更新，不再添加
			boolean has = false;
			for(int i =0;i<mDatas.size();i++){
				if(mDatas.get(i).getType()==ChatItemType.ACCTION_BIZ_FROM_COFFEE){
					if(mDatas.get(i).getCoffeeOrder().getBizFormId().equals(coffeeOrder.getBizFormId())){
						mDatas.get(i).setCoffeeOrder(coffeeOrder);
						has = true;
					}
				}
			
			}
			
			if(!has){
				mDatas.add(new ChatMessage(ChatItemType.ACCTION_BIZ_FROM_COFFEE,coffeeOrder));							
			}
			chatAdapter.setMessages(mDatas);
			
		}

		// Taxi payment returned. Every taxi row with the returned form id moves to HAS_PAYED.
		if (requestCode == 104) {

			LogUtil.logInfo(TAG, "从打车支付页面成功返回");
			needRefresh = true;
			if (null != data) {

				LogUtil.logInfo(TAG, "null != data");
				String bizFormId = data.getExtras().getString(
						AppConstants.PAY_OK_BIZ_FORM_ID_KEY);

				LogUtil.logInfo(TAG, "biz_form_id=" + bizFormId);
				
				for(int i=0;i<mDatas.size();i++){
					
					if(mDatas.get(i).getTaxiOrder()!=null){
						LogUtil.logInfo(TAG, "设置状态已经支付");
						if(mDatas.get(i).getTaxiOrder().getBizFormId().equals(bizFormId)){
							
							LogUtil.logInfo(TAG, "设置状态已经支付");
							
							mDatas.get(i).getTaxiOrder().getExtra().setStatus(AppConstants.HAS_PAYED_STATUS);
							LogUtil.logInfo(TAG, "设置状态已经支付");
							chatAdapter.setMessages(mDatas);
							
						}
						
					}
				}	
			}


		}
		
		if (requestCode == 105) {

			LogUtil.logInfo(TAG, "通用卡片页面成功返回");
			if (null != data) {

				LogUtil.logInfo(TAG, "null != data");
				String orderId = data.getExtras().getString(AppConstants.ORDER_ID_KEY);

				LogUtil.logInfo(TAG, "oderId=" + orderId);

				int count = mDatas.size();
				for (int i = 0; i < count; i++) {
					
					LeanCloudChatDataExtraCommonCardOrderBean commonCardOrder = mDatas.get(i).getCommonCardOrder();
					
					if(commonCardOrder!=null){
						if(!StringUtil.isEmpty(commonCardOrder.getOrderId())){
						
							if(commonCardOrder.getOrderId().equals(orderId)){
								
							    // For the returned order id, result code 108 sets ONE_TEXT and 107
							    // sets TWO_TEXT. Other result codes leave the card status as it
							    // is.
							    if(resultCode==108){
									mDatas.get(i).getCommonCardOrder().setStatus(AppConstants.ONE_TEXT);
								}else if(resultCode==107){
									mDatas.get(i).getCommonCardOrder().setStatus(AppConstants.TWO_TEXT);					
								}
			
								chatAdapter.setMessages(mDatas);
							}

						}else{
							LogUtil.logInfo(TAG, "isEmpty");
						}
					}
				}
			}
		}

	}

	@Override
	public void onItemAction(int position, Object item) {

	
		BookingDetail bookingDetail = (BookingDetail)item;
		
		// 超时关闭（6）与已取消（5）的订单不再打开
		if(!AppConstants.STATUS_CODE_6.equals(bookingDetail.getCreateTime())&&(!AppConstants.STATUS_CODE_5.equals(bookingDetail.getCreateTime()))){
			
															
			Bundle bundle = new Bundle();
			
			bundle.putString(AppConstants.BIZ_FORM_ID_KEY, bookingDetail.getBizFormId());
			bundle.putString(AppConstants.BIZ_FORM_TEMPLATE_ID_KEY, bookingDetail.getCode());
			
			bundle.putBoolean(AppConstants.COFFEE_ITEM_CLICK_KEY, true);
			bundle.putString(AppConstants.BIZ_FORM_TITLE_KEY, bookingDetail.getName());

			Intent intent = new Intent(ChatActivity.this, CoffeeActivity.class);

			intent.putExtras(bundle);

			startActivityForResult(intent, 103);
		}
		
	}

	@Override
	public void onUrlClick(String url) {

		// A tel: link shows a dialog built fresh from the URL each time. Any other link opens
		// WebViewActivity.
		if (url.startsWith("tel:")) {
			if(dialog!=null){
				dialog = null;
				dialog= createContactDialog(url);
			}else{
				dialog= createContactDialog(url);
			}
			dialog.show();

		} else {

			Intent intent = new Intent(mContext, WebViewActivity.class);

			Bundle bundle = new Bundle();

			bundle.putString("param_url", url);

			intent.putExtras(bundle);

			startActivity(intent);
		}

	}

	/**
	 * 创建拨打电话 dialog
	 */
	private AlertDialog createContactDialog(final String phoneUri) {
		// The dialog's two actions each receive the raw tel: URI through their click listener
		// classes.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = layoutInflater.inflate(R.layout.dialog_contact, null);
		TextView callView = view.findViewById(R.id.tv_call_director);
		TextView addView = view.findViewById(R.id.tv_add_contact);

		callView.setOnClickListener(new DialClickListener(this,phoneUri));
		addView.setOnClickListener(new AddContactClickListener(this,phoneUri));

		builder.setView(view);
		return builder.create();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/*
	 * 传感器变化事件
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// For TYPE_ORIENTATION, the third value is roll, which tilts the wave. The fill level
		// comes from the ratio stored by the 6639 reply, so tilting never changes the height.
		// Example: a ratio of 0.25 and a width of 200 keep the wave at 150.
		float value = event.values[2];
		waveBallView.setzOffset(value);
		waveBallView.setWaveHeight(10.f);
		waveRatio = MyApplication.getScreenDensity();
		waveBallView.setWaveY((1.0f - waveRatio)* waveBallView.getWidth());
		waveBallView.postInvalidate();
	}
}
