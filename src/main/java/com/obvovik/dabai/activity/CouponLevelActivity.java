/*
 * Level-up screen where the player picks coupons one group at a time. initData reads the current
 * level from the intent, sends task 6644 for the next level and installs an empty adapter. The
 * 6644 reply is a list of coupon groups, and each page shows one of them, with mIndex pointing at
 * the next group to show. onItemClick records a picked id and redraws the current group in edit
 * mode with that id selected, or moves to the next group when the adapter reports nextLoadSign
 * true. Once mIndex has passed the last group, checkPageAdvance schedules two runnables.
 * submitUpgrade sends the collected ids as task 6645, and success on that task stores the new
 * level and closes the screen.
 */
package com.obvovik.dabai.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.adapter.CouponLevelAdapter;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.bean.coupon.CouponTemplate;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util2.StringUtil;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.PreferenceUtil;
import com.obvovik.dabai.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CouponLevelActivity extends BaseActivity implements CouponLevelAdapter.OnCouponClickListener, DataListener {
    private TextView titleView;
    private TextView rightText;
    private TextView levelText;
    private ImageView backButton;
    private ListView listView;
    private LinearLayout rootLayout;
    DialogManager loadingDialog;
    private CouponLevelAdapter adapter;
    /**
     * Index of the next group to show. Each time a group is shown it is read as get(mIndex++), so
     * mIndex - 1 is the group currently on screen.
     */
    private int mIndex = 0;
    /**
     * The last flag reported by onItemClick. It starts true, so taps on the root layout do nothing
     * until a pick reports false.
     */
    private boolean nextLoadSign = true;
    /**
     * Comma-terminated run of every picked id, for example "a,b," after picking a and then b;
     * duplicates are kept here.
     */
    String combinedIds = "";
    /**
     * The picked ids without duplicates; submitUpgrade joins these to build its request.
     */
    Set<String> couponCodes = new HashSet<String>();
    /**
     * The current level as a string from the intent. It is parsed with Integer.parseInt in several
     * places, so a non-numeric value throws NumberFormatException in initData.
     */
    private String level = "";
    boolean mIsRequest = false;

    /**
     * Replaced wholesale by the 6644 reply in onSuccess.
     */
    private List<List<CouponTemplate>> listCouponTemplateGroups = new ArrayList<List<CouponTemplate>>();
    /**
     * Empty list given to the first adapter, so the list shows no rows until the reply arrives.
     */
    private List<CouponTemplate> listCouponTemplates = new ArrayList<CouponTemplate>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_level);
        initViews();
        initData();
        bindListeners();
        afterInit();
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
        titleView = (TextView) findView(R.id.tv_title);
        rightText = (TextView) findView(R.id.tv_right);
        levelText = (TextView) findView(R.id.tv_level);
        backButton = (ImageView) findView(R.id.imv_back);
        listView = (ListView) findView(R.id.listview);
        rootLayout = (LinearLayout) findView(R.id.lin_root);
    }


    protected void initData() {
        level = getIntent().getStringExtra(AppConstants.GAME_LEVEL_KEY);

        // Created here so both callbacks can dismiss it; they also create one if it is still null.
        loadingDialog = new DialogManager(this);
        // Requests the level above the current one; for example, level "3" asks for "4", and the
        // label below reads "LV4".
        requestUpgradeInfo(String.valueOf(Integer.parseInt(level) + 1));

        titleView.setText("升级");
        levelText.setText("LV" + (Integer.parseInt(level) + 1));
        rightText.setVisibility(View.INVISIBLE);
        adapter = new CouponLevelAdapter(mContext, listCouponTemplates);
        adapter.setListener(CouponLevelActivity.this);
        TranslateAnimation animation = new TranslateAnimation(-100.0F, 0.0F, 0.0F, 0.0F);
        animation.setDuration(500);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 1.0F);
        controller.setOrder(0);
        // Shows the empty list until onSuccess swaps in an adapter for the first group.
        listView.setAdapter(adapter);
    }


    protected void bindListeners() {
        backButton.setOnClickListener(this);
        // Taps on the root layout go to onClick, which turns to the next group when allowed.
        rootLayout.setOnClickListener(this);
    }

    protected void afterInit() {

    }

    public void requestUpgradeInfo(String level) {
        Map<String, String> queryParamsMap = RequestParamBuilder.buildLevelParams(level);
        // The callback is registered before sending, so the reply reaches onSuccess with taskId
        // 6644.
        RequestDispatcher.registerCallback(this, 6644);
        RequestDispatcher.sendRequest(6644, queryParamsMap);
    }

    public void submitUpgrade() {
        // Ids are joined from the set, so each picked coupon appears once however often it was
        // tapped.
        String couponCodeListStr = StringUtil.join(couponCodes, ",");
        // The customer id is read from preferences rather than from the application's data helper.
        Map<String, String> queryParamsMap = RequestParamBuilder.buildCouponTemplateParams(
                (String) PreferenceUtil.getValue(mContext, AppConstants.CUSTOMER_ID_KEY, ""),
                couponCodeListStr.substring(0, couponCodeListStr.length() - 1));
        RequestDispatcher.registerCallback(this, 6645);
        RequestDispatcher.sendRequest(6645, queryParamsMap);
    }

    public void checkPageAdvance(int index) {
        // True once index has reached the group count; for example, with three groups the delayed
        // tasks are scheduled when index is 3.
        if (index + 1 > listCouponTemplateGroups.size()) {
            Handler handler = new Handler();
            // Both runnables are posted on a Handler made on the calling thread, at 2 s and 3.5 s,
            // and each gets a reference to this activity.
            handler.postDelayed(new CouponLevelRefreshRunnable(CouponLevelActivity.this), 2000L);
            handler.postDelayed(new CouponLevelStartRunnable(CouponLevelActivity.this), 3500L);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.lin_root:
            // Advances only after the latest pick reported false and while a group remains; for
            // example, with mIndex 1 of 3 groups, this shows group 1 and sets mIndex to 2.
            if (!nextLoadSign && mIndex < listCouponTemplateGroups.size()) {

                adapter = new CouponLevelAdapter(mContext, listCouponTemplateGroups.get(mIndex++));
                // A newly shown group starts out of edit mode, with no selection highlighted.
                adapter.setEditMode(false);
                adapter.setListener(CouponLevelActivity.this);
                listView.setAdapter(adapter);
                fixListViewHeight(listView);
            }
            break;
        case R.id.imv_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onSuccess(Object json, int taskId) {
        // Guards against a reply arriving while loadingDialog has not been created yet.
        if (loadingDialog == null) {
            loadingDialog = new DialogManager(this);
        }
        loadingDialog.dismissLoading();
        if (taskId == 6644) {
            // Unchecked cast: the 6644 result is taken to be a list of coupon groups.
            listCouponTemplateGroups = (List<List<CouponTemplate>>) json;
            // Only logs each group and template; nothing here changes the data.
            for (int i = 0; i < listCouponTemplateGroups.size(); i++) {
                LogUtil.logInfo(TAG, "==============" + listCouponTemplateGroups.size());
                List<CouponTemplate> listCouponTemplates = listCouponTemplateGroups.get(i);
                for (int j = 0; j < listCouponTemplates.size(); j++) {
                    LogUtil.logInfo(TAG, "listCouponsBeansSystem.size()=" + listCouponTemplates.size());
                    CouponTemplate couponTemplate = listCouponTemplates.get(j);
                    LogUtil.logInfo(TAG, couponTemplate.toString());
                }
            }

            // 处理数据
            adapter = new CouponLevelAdapter(mContext, listCouponTemplateGroups.get(mIndex++));
            // Shows the first group and moves mIndex from 0 to 1.
            adapter.setListener(CouponLevelActivity.this);
            listView.setAdapter(adapter);
            fixListViewHeight(listView);
        }

        // Upgrade confirmed: the toast is shown and the new level is stored before the activity
        // closes.
        if (taskId == 6645) {
            ToastUtil.showLongToast(mContext, "恭喜你，升级完成");
            // Stores level + 1 through MyApplication.setAddress; for example, level "3" stores
            // "4".
            MyApplication.setAddress(String.valueOf(Integer.parseInt(level) + 1));
            finish();
            // Must follow finish so the fade replaces the default exit animation.
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    @Override
    public void onFailure(Object obj, int taskId) {
        if (loadingDialog == null) {
            loadingDialog = new DialogManager(this);
        }
        loadingDialog.dismissLoading();
        // Only failures of the upgrade submit are shown to the user; a 6644 failure just closes
        // the dialog.
        if (taskId == 6645) {
            JsonErrorResult jsonErrorResult = (JsonErrorResult) obj;
            ToastUtil.showLongToast(mContext, jsonErrorResult.getMessage());
        }
    }

    @Override
    public void onItemClick(String couponId, boolean nextLoadSign, int position) {
        // Stored so a later tap on the root layout knows whether it may advance.
        this.nextLoadSign = nextLoadSign;
        // Runs before the bounds check, so the delayed tasks are scheduled as soon as mIndex
        // reaches the group count, even when nothing below runs.
        checkPageAdvance(mIndex);

        // The branches below run only while mIndex is not past the group count.
        if (mIndex <= listCouponTemplateGroups.size())
            if (!nextLoadSign) {
                // mIndex - 1 is the group currently shown, because every show increments mIndex
                // after reading.
                List<CouponTemplate> listCouponTemplates = listCouponTemplateGroups.get(mIndex - 1);
                combinedIds = combinedIds + couponId + ",";
                couponCodes.add(couponId);
                // Marks the chosen template in the group data itself, so the redraw below shows it
                // as taken.
                listCouponTemplates.get(position).setEnabled(true);
                // Stores the congratulation text naming the chosen coupon through
                // MyApplication.setSessionKey.
                MyApplication.setSessionKey("恭喜你获得" + listCouponTemplates.get(position).getCouponName());

                // The same group is rebuilt in edit mode with the picked id selected, instead of
                // moving to a new page.
                adapter = new CouponLevelAdapter(mContext, listCouponTemplateGroups.get(mIndex - 1));
                adapter.setEditMode(true);
                adapter.setSelectedId(couponId);
                adapter.setListener(CouponLevelActivity.this);
                listView.setAdapter(adapter);
                fixListViewHeight(listView);
            } else {
                // When the adapter reports true, this moves straight to the next group if one
                // remains.
                if (mIndex < listCouponTemplateGroups.size()) {
                    adapter = new CouponLevelAdapter(mContext, listCouponTemplateGroups.get(mIndex++));
                    adapter.setEditMode(false);
                    adapter.setListener(CouponLevelActivity.this);
                    listView.setAdapter(adapter);
                    fixListViewHeight(listView);
                }
            }
    }

    /**
     * 动态设置ListView的高度
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        CouponLevelAdapter listAdapter = (CouponLevelAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Same sizing as on the other coupon screens: each row is measured with UNSPECIFIED specs
        // and a fresh view, and the heights are summed.
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listViewItem.getMeasuredHeight();
        }

        // Height is the sum of the rows plus a divider between each pair.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符的高度
        int dividerHeight = listView.getDividerHeight();
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + dividerHeight * (listAdapter.getCount() - 1);
        // Setting the params again applies the height; for example, two rows of 120px with a 1px
        // divider give 241px.
        listView.setLayoutParams(params);
    }

}
