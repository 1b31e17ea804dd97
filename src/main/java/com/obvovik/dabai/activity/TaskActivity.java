/*
 * Shows the customer's task lists. After the views are bound, loadTasks shows a loading dialog and
 * sends a customer-status request with request type 6641; onSuccess and onFailure both dismiss the
 * dialog first. A successful response is cast to CouponCategories, and showTasks inflates one card
 * per system, business and finished task into three containers, each card with nested progress
 * rows. The card click listeners receive this activity plus the task's index, and the
 * package-private lists, views and inflater are the state they share with it.
 */
package com.obvovik.dabai.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.baseactivity.BaseActivity;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.customview.dialog.DialogManager;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.callback.DataListener;
import com.obvovik.dabai.coupon.Coupon;
import com.obvovik.dabai.coupon.CouponCategories;
import com.obvovik.dabai.coupon.CouponCondition;
import com.obvovik.dabai.coupon.CouponEntry;
import com.obvovik.dabai.coupon.CouponItem;
import com.obvovik.dabai.coupon.CouponPolicy;
import com.obvovik.dabai.util.LogUtil;
import com.obvovik.dabai.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements DataListener so RequestDispatcher can deliver the result of the registered request to
 * onSuccess or onFailure.
 */
public class TaskActivity extends BaseActivity implements DataListener {

    private ImageView imvClose;
    LinearLayout llTaskSystem;
    LinearLayout llTaskFinish;
    private LinearLayout llTaskBiz;
    LayoutInflater inflater;
    TextView tvFinish;
    private TextView tvSystem;
    private TextView tvBiz;
    /**
     * Starts as an empty CouponCategories so it is never null; onSuccess replaces it with the
     * server response.
     */
    private CouponCategories taskResponse = new CouponCategories();
    /**
     * Replaced from the response in showTasks; the index given to each system card's listeners is
     * a position in this list.
     */
    List<CouponPolicy> systemTasks = new ArrayList<CouponPolicy>();
    private List<Coupon> bizTasks = new ArrayList<Coupon>();
    /**
     * Replaced from the response in showTasks; the finished-card listeners get indexes into this
     * list.
     */
    List<CouponEntry> finishTasks = new ArrayList<CouponEntry>();
    /**
     * Set to each system task in turn while the cards are built, so after showTasks it holds the
     * last one.
     */
    CouponPolicy currentTask;
    /**
     * Created in initViews before loadTasks, which needs it.
     */
    DialogManager loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        // initViews also starts the network load, so the request is in flight before the listeners
        // are set; the data arrives later through onSuccess.
        initViews();
        initData();
        setListeners();
        initExtras();
    }

    protected void initViews() {
        imvClose = (ImageView) findView(R.id.imv_close);
        tvFinish = (TextView) findView(R.id.tv_finish);
        tvSystem = (TextView) findView(R.id.tv_system);
        tvBiz = (TextView) findView(R.id.tv_biz);
        llTaskFinish = (LinearLayout) findView(R.id.ll_task_finish);
        llTaskSystem = (LinearLayout) findView(R.id.ll_task_system);
        llTaskBiz = (LinearLayout) findView(R.id.ll_task_biz);
        loadingDialog = new DialogManager(TaskActivity.this);

        // Must exist before showTasks runs; it is assigned here, before loadTasks is called.
        inflater = LayoutInflater.from(mContext);

        // Called last so loadingDialog and inflater already exist when the response comes back.
        loadTasks();
    }

    protected void initData() {
    }

    protected void initExtras() {
    }

    protected void setListeners() {
        imvClose.setOnClickListener(this);
    }

    private void loadTasks() {
        // The dialog stays up until onSuccess or onFailure dismisses it.
        loadingDialog.showLoading(mContext, "");
        // The request parameters carry only the current customer id.
        Map<String, String> params = RequestParamBuilder.buildCustomerStatusParams(MyApplication.getDataHelper().getCustomerId());
        // The callback is registered before the request is sent, so a result for type 6641 has a
        // listener to reach.
        RequestDispatcher.registerCallback(this, 6641);
        RequestDispatcher.sendRequest(6641, params);
    }

    /**
     * Builds the three sections in order. A null list leaves its header's visibility as the layout
     * set it and adds no cards; an empty list hides the header; otherwise the header is shown and
     * one card is added per task.
     */
    private void showTasks() {

        if (taskResponse.getSystemTasks() != null) {
            systemTasks = taskResponse.getSystemTasks();
            if (systemTasks == null || systemTasks.size() == 0) {
                tvSystem.setVisibility(View.GONE);
            } else {
                tvSystem.setVisibility(View.VISIBLE);
                for (int i = 0; i < systemTasks.size(); i++) {
                    currentTask = systemTasks.get(i);
                    // Inflated with a null parent, so layout_ attributes on the item's root are
                    // not applied; addView gives it the container's default params.
                    View view = inflater.inflate(R.layout.item_task_system, null);
                    LinearLayout llTaskCard = (LinearLayout) view.findViewById(R.id.ll_task_card);
                    TextView tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
                    TextView tvExp = (TextView) view.findViewById(R.id.tv_exp);
                    LinearLayout llTaskDetail = (LinearLayout) view.findViewById(R.id.ll_task_detail);
                    TextView btnTaskChange = (TextView) view.findViewById(R.id.btn_change_task);
                    TextView tvTaskDetail = (TextView) view.findViewById(R.id.tv_task_detail);
                    tvTaskName.setText(systemTasks.get(i).getName());
                    // Experience is shown with a plus sign, so an exp of 20 reads "+20".
                    tvExp.setText("+" + systemTasks.get(i).getExp());

                    LinearLayout llProgress = (LinearLayout) view.findViewById(R.id.ll_progress);

                    // A null item list leaves the card without progress rows.
                    if (systemTasks.get(i).getItems() != null) {
                        List<CouponItem> couponItems = systemTasks.get(i).getItems();
                        for (int j = 0; j < couponItems.size(); j++) {
                            View task = inflater.inflate(R.layout.item_task_progress, null);
                            TextView tvName = (TextView) task.findViewById(R.id.tv_name);
                            TextView tvProgress = (TextView) task.findViewById(R.id.tv_progress);
                            ProgressBar pbProgressBar = (ProgressBar) task.findViewById(R.id.pb_progressbar);
                            // totalNum and currentNum arrive as strings and must be decimal
                            // integers, since parseInt throws NumberFormatException otherwise.
                            // With current 3 and total 5 the bar is three fifths full and the text
                            // reads "3/5".
                            pbProgressBar.setMax(Integer.parseInt(couponItems.get(j).getTotalNum()));
                            pbProgressBar.setProgress(Integer.parseInt(couponItems.get(j).getCurrentNum()));
                            tvName.setText(couponItems.get(j).getName());
                            tvProgress.setText(couponItems.get(j).getCurrentNum() + "/" + couponItems.get(j).getTotalNum());
                            llProgress.addView(task);
                        }
                    }

                    // Both listeners hold this card's own views and its index i into systemTasks;
                    // nothing else ties a card to its task. The refresh listener gets the name,
                    // exp, progress container, detail text, card and detail layout.
                    view.setOnClickListener(new ExpandToggleClickListener(this, llTaskCard, i, llTaskDetail));
                    tvTaskDetail.setText(systemTasks.get(i).getDescription());
                    btnTaskChange.setOnClickListener(new RefreshTaskClickListener(this, btnTaskChange, i, tvTaskName, tvExp, llProgress, tvTaskDetail, llTaskCard, llTaskDetail));

                    llTaskSystem.addView(view);
                }
            }
        }

        // Business cards follow the same pattern with the biz layout and no click listener; their
        // values come from getDetail(), which must be non-null.
        if (taskResponse.getBizTasks() != null) {
            bizTasks = taskResponse.getBizTasks();
            if (bizTasks.size() == 0) {
                tvBiz.setVisibility(View.GONE);
            } else {
                tvBiz.setVisibility(View.VISIBLE);
                for (int i = 0; i < bizTasks.size(); i++) {
                    View view = inflater.inflate(R.layout.item_task_biz, null);
                    TextView tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
                    TextView tvShortName = (TextView) view.findViewById(R.id.tv_short_name);
                    TextView tvExp = (TextView) view.findViewById(R.id.tv_exp);
                    tvTaskName.setText(bizTasks.get(i).getName());
                    tvShortName.setText(bizTasks.get(i).getDetail().getShortName());
                    // Unlike system cards, business experience is shown without a "+" prefix.
                    tvExp.setText(bizTasks.get(i).getDetail().getExp());

                    LinearLayout llProgress = (LinearLayout) view.findViewById(R.id.ll_progress);

                    // Progress rows come from getProgress() conditions and are parsed the same way
                    // as system items.
                    if (bizTasks.get(i).getProgress() != null) {
                        List<CouponCondition> couponConditions = bizTasks.get(i).getProgress();
                        for (int j = 0; j < couponConditions.size(); j++) {
                            View task = inflater.inflate(R.layout.item_task_progress, null);
                            TextView tvName = (TextView) task.findViewById(R.id.tv_name);
                            TextView tvProgress = (TextView) task.findViewById(R.id.tv_progress);
                            ProgressBar pbProgressBar = (ProgressBar) task.findViewById(R.id.pb_progressbar);
                            pbProgressBar.setMax(Integer.parseInt(couponConditions.get(j).getTotalNum()));
                            pbProgressBar.setProgress(Integer.parseInt(couponConditions.get(j).getCurrentNum()));
                            tvName.setText(couponConditions.get(j).getName());
                            tvProgress.setText(couponConditions.get(j).getCurrentNum() + "/" + couponConditions.get(j).getTotalNum());
                            llProgress.addView(task);
                        }
                    }
                    llTaskBiz.addView(view);
                }
            }
        }

        // Finished tasks mix both kinds; each entry's source picks the layout and the data path.
        if (taskResponse.getFinishedTasks() != null) {
            finishTasks = taskResponse.getFinishedTasks();
            if (finishTasks.size() == 0) {
                tvFinish.setVisibility(View.GONE);
            } else {
                tvFinish.setVisibility(View.VISIBLE);
                // i is the entry's position in finishTasks and is handed to the click listener of
                // its card.
                for (int i = 0; i < finishTasks.size(); i++) {
                    CouponEntry entry = finishTasks.get(i);
                    // 系统任务
                    if (entry.getSource() == CouponEntry.CouponSource.SYSTEM) {
                        View view = inflater.inflate(R.layout.item_task_system, null);
                        TextView tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
                        TextView tvExp = (TextView) view.findViewById(R.id.tv_exp);
                        tvTaskName.setText(entry.getRule().getName());
                        tvExp.setText("+" + entry.getRule().getExp());

                        LinearLayout llProgress = (LinearLayout) view.findViewById(R.id.ll_progress);

                        if (entry.getRule().getItems() != null) {
                            List<CouponItem> couponItems = entry.getRule().getItems();
                            for (int j = 0; j < couponItems.size(); j++) {
                                View task = inflater.inflate(R.layout.item_task_progress, null);
                                TextView tvName = (TextView) task.findViewById(R.id.tv_name);
                                TextView tvProgress = (TextView) task.findViewById(R.id.tv_progress);
                                ProgressBar pbProgressBar = (ProgressBar) task.findViewById(R.id.pb_progressbar);
                                pbProgressBar.setMax(Integer.parseInt(couponItems.get(j).getTotalNum()));
                                pbProgressBar.setProgress(Integer.parseInt(couponItems.get(j).getCurrentNum()));
                                tvName.setText(couponItems.get(j).getName());
                                tvProgress.setText(couponItems.get(j).getCurrentNum() + "/" + couponItems.get(j).getTotalNum());
                                llProgress.addView(task);

                            }
                        }

                        // 完成的任务的点击事件
                        view.setOnClickListener(new TaskCompleteClickListener(this, i));
                        llTaskFinish.addView(view);

                    } else {
                        // 商家任务
                        View view = inflater.inflate(R.layout.item_task_biz, null);
                        TextView tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
                        TextView tvExp = (TextView) view.findViewById(R.id.tv_exp);
                        TextView tvShortName = (TextView) view.findViewById(R.id.tv_short_name);
                        tvTaskName.setText(entry.getCoupon().getName());
                        // getCoupon().getDetail() must be non-null for a business entry.
                        tvShortName.setText(entry.getCoupon().getDetail().getShortName());
                        tvExp.setText(entry.getCoupon().getDetail().getExp());

                        LinearLayout llProgress = (LinearLayout) view.findViewById(R.id.ll_progress);

                        if (entry.getCoupon().getProgress() != null) {
                            List<CouponCondition> couponConditions = entry.getCoupon().getProgress();
                            for (int j = 0; j < couponConditions.size(); j++) {
                                View task = inflater.inflate(R.layout.item_task_progress, null);
                                TextView tvName = (TextView) task.findViewById(R.id.tv_name);
                                TextView tvProgress = (TextView) task.findViewById(R.id.tv_progress);
                                ProgressBar pbProgressBar = (ProgressBar) task.findViewById(R.id.pb_progressbar);
                                pbProgressBar.setMax(Integer.parseInt(couponConditions.get(j).getTotalNum()));
                                pbProgressBar.setProgress(Integer.parseInt(couponConditions.get(j).getCurrentNum()));
                                tvName.setText(couponConditions.get(j).getName());
                                tvProgress.setText(couponConditions.get(j).getCurrentNum() + "/" + couponConditions.get(j).getTotalNum());
                                llProgress.addView(task);
                            }
                        }

                        // 完成的任务的点击事件
                        view.setOnClickListener(new TaskRewardClickListener(this, i));
                        llTaskFinish.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Flips a view about its X axis from 180 to 360 degrees over one second; it ends at a full
     * turn, which looks the same as no rotation.
     */
    void startRotateAnimation(View task) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(task,"rotationX", 180, 360);
        animator.setDuration(1000).start();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; other ids fall to default and do nothing.
        switch (v.getId()) {
            // 关闭页面
            case R.id.imv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object response, int requestType) {
        // Dismissed before the switch, so the dialog closes whatever the request type.
        loadingDialog.dismissLoading();
        switch (requestType) {
            case 6641:
                LogUtil.logInfo("HPG", response.toString());
                // The response for this type must be a CouponCategories, or the cast throws
                // ClassCastException.
                taskResponse = (CouponCategories) response;
                showTasks();

            default:
                break;
        }
    }

    @Override
    public void onFailure(Object response, int requestType) {
        // Failure responses must be JsonErrorResult; the toast shows its message.
        loadingDialog.dismissLoading();
        ToastUtil.showShortToast(mContext, ((JsonErrorResult) response).getMessage());
    }
}
