/*
 * Shows how many people are queued ahead of the user and lets them enter an invitation code before
 * opening the chat. If the code field is empty, the conversation starts at once; otherwise the
 * code is verified under tag 6604, and only a success starts it. startConversation puts a new
 * ChatManager in MyApplication.chatManager with this activity as its listener. onConversationReady
 * then stores the channel id, subscribes to push, opens ChatActivity and finishes.
 */
package com.obvovik.dabai.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avos.avoscloud.PushService;
import com.obvovik.dabai.R;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;
import com.obvovik.dabai.customview.editview.ClearEditText;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.util2.ChatManager;
import com.obvovik.dabai.util2.StringUtil;

import java.util.Map;

/**
 * 输入邀请码界面
 */
public class InvitationCodeActivity extends BaseActivity implements DataListener,
        ChatManager.ConversationListener {
    private Button submitButton;            //提交按钮
    private ClearEditText codeEdit;         //邀请码输入框
    /**
     * Kept as the raw intent string and parsed in initData; the note text is shown only when its
     * value is above zero.
     */
    private String waitingNumber;           //正在申请的数量
    private TextView noteText;              //提示文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);

        initViews();
        initData();
        setListeners();
        initExtra();
    }

    protected void initViews() {
        submitButton = findViewById(R.id.btn_submit);
        codeEdit = findViewById(R.id.et_invitation_code);
        noteText = findViewById(R.id.tv_note);
    }

    protected void initData() {
        Intent intent = getIntent();
        waitingNumber = intent.getStringExtra(AppConstants.WAITING_NUMBER);
        LogUtil.logInfo(TAG, "waitingNumber=" + waitingNumber);
        // When the count is zero or negative, the note keeps whatever text the layout supplies.
        if (Integer.parseInt(waitingNumber) > 0) {      //当有几个排队申请的人时
            noteText.setText("目前有   " + waitingNumber
                    + "   人在你之前申请大白的使用，请耐心等待。会通过短信通知你");

            //对字符进行局部颜色修改
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder builder = new SpannableStringBuilder(noteText.getText()
                    .toString());
            // "目前有" plus three spaces fills indices 0 to 5, so the count starts at index 6 and the
            // span colours indices 6 to 9. With waitingNumber "12", that is the two digits and the
            // first two of the spaces after them.
            builder.setSpan(colorSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noteText.setText(builder);
        }
    }

    protected void setListeners() {
        submitButton.setOnClickListener(this);
    }

    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // An empty code skips verification and goes straight to the conversation, so
                // entering a code is optional.
                if (StringUtil.isEmpty(codeEdit.getText().toString())) {          //未填写邀请码
                    startConversation();
                } else {
                    checkInvitationCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检验邀请码是否正确
     */
    public void checkInvitationCode() {
        LogUtil.logInfo(TAG, "检验邀请码是否正确");
        // The verify request carries the user id, the device's Settings.Secure.ANDROID_ID and the
        // typed code.
        Map<String, String> params = RequestParamBuilder.buildVerifyCodeParams(MyApplication
                        .getDataHelper().getUserId(), Settings.Secure.getString(mContext
                        .getContentResolver(), Settings.Secure.ANDROID_ID),
                codeEdit.getText().toString());
        // The same tag 6604 is used to register this listener and to send the request, and
        // onSuccess and onFailure receive it back as tag.
        RequestDispatcher.registerCallback(this, 6604);
        RequestDispatcher.sendRequest(6604, params);
    }

    @Override
    public void onSuccess(Object result, int tag) {
        LogUtil.logInfo(TAG, "检验邀请码成功，进入ChatActivity");
        // A verified code leads into the same path as an empty one; the ChatActivity switch
        // happens later, in onConversationReady.
        startConversation();
    }


    public void startConversation() {
        // Each call replaces the shared MyApplication.chatManager, so a second tap builds a new
        // manager rather than reusing the first.
        MyApplication.chatManager = new ChatManager(MyApplication
                .messageHandler, MyApplication.getDataHelper().getUserId());
        MyApplication.chatManager.setListener(this);
    }

    @Override
    public void onFailure(Object result, int tag) {
        // Every failure of the verify request shows the wrong-code toast, whatever the cause.
        ToastUtil.showLongToast(mContext, "邀请码错误");
    }

    @Override
    public void onConversationReady(String conversationId) {
        // The channel id is stored before ChatActivity opens, so it is set by the time that screen
        // starts.
        MyApplication.setChannelId(conversationId);
        LogUtil.logInfo(TAG, "conversationId取到");
        // Subscribes push under the user id as the channel, with SplashActivity as the activity
        // that push opens.
        PushService.subscribe(mContext, MyApplication.getDataHelper().getUserId(), SplashActivity.class);
        openActivity(ChatActivity.class);
        // Finishing removes this screen, so Back from ChatActivity does not return to the code
        // entry.
        finish();
    }

    @Override
    public void onConversationFailed() {
        LogUtil.logInfo(TAG, "conversationId没有获取到 " +
                "或者 " +
                "可能是网络问题无法连接 LeanCloud 云端，请检查网络之后重试");
        // The user sees only the retry hint; the detailed cause goes to the log above.
        ToastUtil.showShortToast(mContext, "聊天服务器开小差了额，请退出重试");
    }
}
