/*
 * Signs a user in by phone in two steps: first the phone number is sent to get an SMS code, then
 * phone, code, platform and device id are sent. The code field and the "didn't get the code" link
 * appear only after the first request succeeds, and the link's visibility tells the submit button
 * which step to run. A 6603 reply either starts the chat manager, whose listener callbacks open
 * the chat screen, or sends a queued user to InvitationCodeActivity with the waiting count. A
 * rejected code clears the field and vibrates, and a 60-second timer gates re-sending the SMS.
 */
package com.obvovik.dabai.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avos.avoscloud.PushService;
import com.obvovik.dabai.R;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.customview.editview.ClearEditText;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.util2.ChatManager;
import com.obvovik.dabai.util2.PhoneValidator;

import java.util.Map;

public class RegisterActivity extends BaseActivity implements DataListener, ChatManager.ConversationListener {

    private Button submitButton;
    private TextView getCodeView;
    private ClearEditText phoneEdit;
    ClearEditText codeEdit;

    private VerifyCodeTimer countDownTimer;
    Vibrator vibrator;
    private DialogManager loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        this.initViews();
        this.initData();
        this.initListeners();
        this.initExtra();
        // The base class's home-key receiver is unregistered right after setup and the field is
        // nulled, so this screen does not keep it.
        unregisterReceiver(mHomeWatcherReceiver);
        mHomeWatcherReceiver = null;
    }

    @Override
    protected void onStart() {
        // onStart re-runs the whole setup, so each start finds the views again and gets a new
        // countdown timer and dialog.
        mContext = this;
        this.initViews();
        this.initData();
        this.initListeners();
        this.initExtra();
        // onStop cancelled the countdown, so if the code step is showing, the link is reset to its
        // clickable "not received" state instead of a frozen count.
        if (getCodeView.getVisibility() == View.VISIBLE) {
            getCodeView.setTextColor(Color.parseColor("#007CFF"));
            getCodeView.setText("收不到验证码？");
            getCodeView.setClickable(true);
        }
        super.onStart();
    }

    @Override
    protected void initViews() {
        submitButton = findViewById(R.id.btn_submit);
        getCodeView = findViewById(R.id.tv_not_get_erification_code);
        phoneEdit = findViewById(R.id.et_phone_number);
        codeEdit = findViewById(R.id.et_verification_code);
    }

    @Override
    protected void initData() {
        // The countdown lasts 60 s and ticks once per second.
        countDownTimer = new VerifyCodeTimer(60000, 1000);
        loadingDialog = new DialogManager(this);
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The link only becomes visible after the 6602 reply, so its visibility marks
                // which step the user is on.
                if (getCodeView.getVisibility() != View.VISIBLE) {
                    this.submitPhone();
                } else {
                    this.submitCode();
                }
                break;
            case R.id.tv_not_get_erification_code:
                // Asks before re-sending to the number now in the field; the confirm callback
                // receives this activity.
                loadingDialog.showConfirm(mContext, R.style.mystyle,
                        R.layout.dialog_custom_confirm, "我们将发送验证码短信到这个号码\n"
                                + phoneEdit.getText().toString(),
                        "重新获取验证码");
                loadingDialog.setConfirmCallback(new RegisterDialogListener(this));
                break;
            default:
                break;
        }

    }

    /**
     * 第一步：提交手机号获取验证码
     *
     */
    public void submitPhone() {
        // An invalid number only shows a toast, and no request is sent.
        if (!PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtil.showShortToast(mContext, "请填写正确的电话号码");
        } else {
            // 提交手机
            if (null == loadingDialog) {
                // The dialog may be null after onDestroy, so a new one is made to give showLoading
                // a target.
                loadingDialog = new DialogManager(this);
            }
            loadingDialog.showLoading(mContext, "");
            Map<String, String> params = RequestParamBuilder.buildMobileParams(phoneEdit.getText()
                    .toString());
            // Registering for id 6602 before sending routes the reply to onSuccess or onFailure
            // below.
            RequestDispatcher.registerCallback(this, 6602);
            RequestDispatcher.sendRequest(6602, params);
        }
    }

    /**
     * 第二步：验证收到的验证码，然后注册或者登录
     */
    public void submitCode() {
        // The phone is checked again because the field may have been edited after the code was
        // sent.
        if (!PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtil.showShortToast(mContext, "请填写正确的电话号码");
        } else {
            // 验证码随登录请求交给服务端核对，核对不过时 onFailure 提示
            this.register();
        }
    }

    /**
     * 验证或注册
     */
    public void register() {
        loadingDialog.showLoading(mContext, "");
        // The login parameters are the phone, the typed code, the platform string "android" and
        // the device's ANDROID_ID.
        Map<String, String> params = RequestParamBuilder.buildLoginParams(phoneEdit.getText()
                        .toString(), codeEdit.getText().toString(), "android",
                Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)
        );
        RequestDispatcher.registerCallback(this, 6603);
        RequestDispatcher.sendRequest(6603, params);
    }

    @Override
    public void onSuccess(Object response, int requestId) {
        // onDestroy 置空了对话框时，回复可能在页面关闭后到达
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        if (requestId == 6602) {
            LogUtil.logInfo(TAG, "验证码已获取");
            // Reveals the code step: the code field, the link (which switches the button to
            // submitCode) and the running grey countdown, then moves focus to the code field.
            codeEdit.setVisibility(View.VISIBLE);
            getCodeView.setVisibility(View.VISIBLE);
            countDownTimer.start();
            getCodeView.setTextColor(Color.parseColor("#A7A7A7"));
            submitButton.setText("提交");
            codeEdit.setFocusable(true);
            codeEdit.setFocusableInTouchMode(true);
            codeEdit.requestFocus();
            ToastUtil.showLongToast(mContext, "验证码已发送");
        } else if (requestId == 6603) {
            // 排队中的用户（服务端给出前面的等待人数）先输入邀请码
            if (AppConstants.NOT_FIRST.equals(response)) {
                // The chat manager is stored in MyApplication and reports back through
                // onConversationReady or onConversationFailed.
                this.initIm();
            } else {
                Bundle bundle = new Bundle();
                // The reply's text is passed on as the waiting number, and this screen closes.
                bundle.putString(AppConstants.WAITING_NUMBER, response.toString());
                openActivity(InvitationCodeActivity.class, bundle);
                finish();
            }
        }
    }

    /**
     * Drives the link text while the SMS is awaited; as an inner class it updates getCodeView
     * directly.
     */
    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeView.setTextColor(Color.parseColor("#007CFF"));
            getCodeView.setText("收不到验证码？");
            // At zero the link turns blue and clickable again, so the user can ask for a new code.
            getCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeView.setClickable(false);
            // The seconds come from integer division, e.g. 59400 ms left shows 59.
            getCodeView.setText("接收短信大概需要" + millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * 初始化聊天服务，获取聊天会话
     */
    public void initIm() {
        MyApplication.chatManager = new ChatManager(MyApplication.messageHandler, MyApplication
                .getDataHelper()
                .getCustomerId());
        MyApplication.chatManager.setListener(this);
    }

    @Override
    public void onFailure(Object response, int requestId) {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        // 服务端拒绝了验证码（网络异常没有错误码，另有提示）
        if (requestId == 6603 && "1".equals(((JsonErrorResult) response).getCode())) {
            LogUtil.logInfo(TAG,
                    Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            LogUtil.logInfo(TAG, " 验证失败，开启震动");
            ToastUtil.showLongToast(mContext, "验证码错误，请重新输入");
            codeEdit.setText("");
            // The vibrator is kept in a field so onStop can cancel it.
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
            // Repeat index 2 loops the pattern from its third entry, 100 ms off then 400 ms on,
            // until it is cancelled.
            vibrator.vibrate(pattern, 2);
            // RegisterCancelRunnable runs one second later on the code field's handler and
            // receives this activity.
            codeEdit.postDelayed(new RegisterCancelRunnable(this), 1000);
        }
    }

    @Override
    protected void onStop() {
        // Stopping ends the looping vibration and the countdown, and onStart restores the link
        // text later.
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 销毁时才丢掉对话框：不可见时到达的回复仍关掉它，回来后提交也还有对话框
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConversationReady(String conversationId) {
        // The conversation id is stored for the whole app, push is subscribed under the customer
        // id with SplashActivity as the target activity, and then the chat screen replaces this
        // one.
        MyApplication.setChannelId(conversationId);
        LogUtil.logInfo(TAG, "conversationId取到");
        PushService.subscribe(mContext, MyApplication.getDataHelper().getCustomerId(), SplashActivity.class);
        openActivity(ChatActivity.class);
        this.finish();
    }

    @Override
    public void onConversationFailed() {
        LogUtil.logInfo(TAG, "conversationId没有获取到 或者 可能是网络问题无法连接 LeanCloud 云端，请检查网络之后重试");
        // A failure only tells the user, and the register screen stays open.
        ToastUtil.showShortToast(mContext, "聊天服务器开小差了额，请退出重试");
    }

}
