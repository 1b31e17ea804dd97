/*
 * Shows the customer's invite codes in a ListView sized to fit all its rows, plus a tappable
 * detail section that fades in and out. onCreate runs initViews, initData, initListeners and
 * initExtra in that order. initData sets up the header and animations, sends the invite-code
 * request and builds the copy popup. The reply arrives in onSuccess or onFailure, which fill the
 * list either with the returned codes or with one placeholder row. Row clicks and popup clicks go
 * to separate listener classes that each receive this activity.
 */
package com.obvovik.dabai.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.PassCodeAdapter;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean2.PassCodeBean;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PassCodeActivity extends BaseActivity implements DataListener {

    private ListView listView;
    private ImageView backView;
    private ImageView arrowView;
    private TextView detailView;
    private TextView rightView;
    private TextView titleView;
    private LinearLayout detailLayout;
    /**
     * Holds the server's list after a reply; on a null or empty reply it keeps that value, and the
     * placeholder row is never stored here.
     */
    List<PassCodeBean> inviteCodes;
    /**
     * True only after a reply with at least one code, and set back to false on an empty reply.
     */
    boolean hasInviteCodes;

    // 声明AlphaAnimation 对象，渐渐显示动画
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    // 声明AlphaAnimation 对象，渐渐消失动画
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

    /**
     * The popup that ends up in use is the one built in initCopyPopup, which overwrites this
     * field.
     */
    PopupWindow copyPopup = null;
    int inviteIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pass_code);
        // initViews must run first, because initData and initListeners use the views it finds.
        this.initViews();
        this.initData();
        this.initListeners();
        this.initExtra();
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        detailView = (TextView) findViewById(R.id.tv_pass_code_details);
        backView = (ImageView) findViewById(R.id.imv_back);
        arrowView = (ImageView) findViewById(R.id.imv_arrow);
        listView = (ListView) findViewById(R.id.listview);
        detailLayout = (LinearLayout) findViewById(R.id.lin_detail);
    }

    @Override
    protected void initData() {
        titleView.setText("邀请码");
        rightView .setVisibility(View.INVISIBLE);
        arrowView.setImageResource(R.drawable.icon_down);
        detailView.setVisibility(View.INVISIBLE);
        // 设置动画时间
        fadeInAnimation.setDuration(400);
        fadeOutAnimation.setDuration(400);
        // 设置动画结束后保留结束状态
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);
        // Starts the network fetch; the list has no adapter until onSuccess sets one.
        this.requestInviteCodes();
        copyPopup = new PopupWindow(mContext);
        initCopyPopup();
        inviteCodes = new ArrayList<PassCodeBean>();
        hasInviteCodes = false;
    }

    @Override
    protected void initListeners() {
        // Both clicks are handled by onClick below, with the activity itself as the listener.
        backView.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new PassCodeItemClickListener(this));
    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back:
                this.finish();
                break;
            case R.id.lin_detail:
                this.toggleDetail();
                break;
            default:
                break;
        }
    }

    /**
     * The detail text's visibility is the only state kept: visible means expanded, and the arrow
     * flips to up when expanding and to down when collapsing.
     */
    public void toggleDetail() {
        if (detailView.getVisibility() == View.VISIBLE) {
            arrowView.setImageResource(R.drawable.icon_down);
            this.hideDetail();
        } else {
            arrowView.setImageResource(R.drawable.icon_up);
            this.showDetail();
        }
    }

    // 显示详情
    public void showDetail() {
        detailView.setVisibility(View.VISIBLE);
        detailView.startAnimation(fadeInAnimation);
    }

    // 隐藏详情
    public void hideDetail() {
        // The fade-out starts before the view is marked invisible; fillAfter keeps the final alpha
        // of 0.
        detailView.startAnimation(fadeOutAnimation);
        detailView.setVisibility(View.INVISIBLE);
    }

    public void requestInviteCodes() {
        Map<String, String> params = RequestParamBuilder.buildCustomerIdParams(MyApplication.getDataHelper()
                .getCustomerId());
        // Registers this activity for request id 6612 before sending, so the reply for that id
        // comes back to onSuccess or onFailure. The customer id comes from the application's data
        // helper.
        RequestDispatcher.registerCallback(this, 6612);
        RequestDispatcher.sendRequest(6612, params);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(Object response, int requestId) {
        inviteCodes = (List<PassCodeBean>) response;
        // A non-empty reply shows the codes, resizes the list and marks hasInviteCodes.
        if (inviteCodes != null && inviteCodes.size() > 0) {
            LogUtil.logInfo(TAG, "有邀请码");
            listView.setAdapter(new PassCodeAdapter(mContext, inviteCodes));
            this.adjustListViewHeight(listView);
            hasInviteCodes = true;
        } else {
            hasInviteCodes = false;
            LogUtil.logInfo(TAG, "没有邀请码");
            // On an empty or null reply a one-row local list holding "暂无" is shown, so the list
            // still has a row and a height; the inviteCodes field keeps the reply itself.
            PassCodeBean notHave = new PassCodeBean("暂无");
            List<PassCodeBean> inviteCodes = new ArrayList<PassCodeBean>();
            inviteCodes.add(notHave);
            listView.setAdapter(new PassCodeAdapter(mContext, inviteCodes));
            this.adjustListViewHeight(listView);
        }
    }

    @Override
    public void onFailure(Object response, int requestId) {
        // Only the server message is logged; the list stays without an adapter.
        JsonErrorResult jsonErrorResult = (JsonErrorResult) response;
        LogUtil.logInfo(TAG, jsonErrorResult.getMessage());
    }

    /**
     * Sets the ListView's height to the sum of its rows plus the dividers between them, so every
     * row shows at once. Each row is built with getView and measured with measure(0, 0), meaning
     * unspecified width and height. Example: 3 rows of 120 px with a 2 px divider give 360 + 2 × 2
     * = 364 px.
     */
    public void adjustListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        PassCodeAdapter listAdapter = (PassCodeAdapter) listView.getAdapter();

        // With no adapter yet, before any reply, the height is left untouched.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();

        // There are count - 1 dividers because one sits between each pair of rows.
        params.height = totalHeight + dividerHeight * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    // 初始化复制弹窗
    private void initCopyPopup() {
        copyPopup = new PopupWindow(mContext);
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        // The width is a quarter of the screen, e.g. 1080 px gives 270 px, and the height follows
        // the inflated content.
        copyPopup.setWidth(screenWidth / 4);
        copyPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        copyPopup.setFocusable(true);
        copyPopup.setTouchable(true);
        copyPopup.setOutsideTouchable(true);//响应外部点击事件
        // A background has to be set for outside touches to dismiss the popup; a transparent one
        // keeps pop_copy's own look.
        ColorDrawable dw = new ColorDrawable(0x00000000); //透明
        copyPopup.setBackgroundDrawable(dw);

        LayoutInflater inflater = (LayoutInflater)  mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_copy, null);
        // Clicks anywhere on the popup content go to PassCodeCopyInviteClickListener, which
        // receives this activity.
        contentView.setOnClickListener(new PassCodeCopyInviteClickListener(this));
        copyPopup.setContentView(contentView);
    }
}
