/*
 * Card-field variant of the same bottom sheet, with its own listener interfaces. The constructor
 * prepares one dialog, and each show call inflates a new list, attaches a CommonCard click handler
 * and dismiss handler, then sets that list as content and shows it. String lists report the tapped
 * label. Coupon lists report a TaxiCouponBean from a list that always ends up containing a
 * no-coupon entry. Each close goes to dismissListener through CommonCardStringDismiss or
 * CommonCardListDismiss, whichever the last call set.
 */
package com.obvovik.dabai.customview.dialogdizform;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvovik.dabai.R;
import com.obvovik.dabai.bean.TaxiCouponBean;
import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util2.ScreenUtil;
import com.obvovik.dabai.util2.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for card fields that lists strings or coupons. It keeps one Dialog for all show
 * calls and reports taps through CommonCardItemSelectListener.
 */
public class DialogBizformCommonCard {
    /**
     * Needed for the Dialog, the layout inflater, the adapters and the screen width lookup.
     */
    private Context context;
    private static String LOG_TAG = "DialogBizformCommonCard";
    private LinearLayout container;
    private String pendingText = "";
    private String pendingExtra = "";
    private int selectedIndex = 0;

    public static String addAddressLabel = "新增地址";
    public static String editAddressLabel = "编辑地址";
    /**
     * Used as the name of the appended entry and also to detect one already present; it is a
     * mutable static, so a change affects both uses in every instance.
     */
    public static String noCouponLabel = "不使用优惠券";

    /**
     * One dialog per instance, reused by both show methods, so calling either one replaces what
     * the other showed.
     */
    Dialog dialog;
    /**
     * Must be set before a row is tapped, because the click handlers call it without a null check.
     */
    DialogBizformCommonCard.CommonCardItemSelectListener itemListener;
    public void setItemListener(DialogBizformCommonCard.CommonCardItemSelectListener listener)
    {
        this.itemListener = listener;
    }
    /**
     * Called on every close, after a row tap as well as a touch outside, so it must be set before
     * the dialog can close.
     */
    DialogBizformCommonCard.CommonCardDismissCallback dismissListener;
    public void setDismissListener(DialogBizformCommonCard.CommonCardDismissCallback listener)
    {
        this.dismissListener = listener;
    }

    public DialogBizformCommonCard(Context context, LinearLayout container){
        // Must be assigned before initDialog, which reads it.
        this.context = context;
        this.container = container;
        initDialog();
    }
    /**
     * The index passed to a show method is handed back as given, so callers can tell which field
     * the choice belongs to.
     */
    public interface CommonCardItemSelectListener {
        void onItemSelected(int index, Object obj);
    }
    public interface CommonCardDismissCallback{
        void onDismissed();
    }

    private void initDialog() {
        // Window gravity, animations and outside-touch cancel are configured only here, so they
        // persist across show calls.
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.biz_form_style);    //修改动画
        dialog.setCanceledOnTouchOutside(true);
        // The show methods set these two values again before every show.
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Must come before setContentView, which only the show methods call.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Rewrites the caller's list in place, turning "1" and "2" into the payment labels. Other
     * strings stay as given, and the tapped label is what gets reported.
     */
    public void showStringOptions(final int index, ArrayList<String> stringList) {
        // Example: ["2", "cash"] becomes [WECHAT_PAY_TEXT, "cash"], and the change is visible in
        // the caller's list.
        for (int i = 0; i < stringList.size(); i++) {
            // Entries must be non-null, since equals is called on each one.
            if (stringList.get(i).equals("1")) {
                stringList.set(i, AppConstants.ALIPAY_PAY_TEXT);
            }
            if (stringList.get(i).equals("2")) {
                stringList.set(i, AppConstants.WECHAT_PAY_TEXT);
            }
        }
        // The adapter and CommonCardStringClick both get this array, so row positions line up with
        // labels.
        final String[] strings = stringList.toArray(new String[stringList.size()]);

        // Inflated fresh on each call, so no earlier list state is reused.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bizform_carservice_type, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        listView.setOnItemClickListener(new CommonCardStringClick(this, index, strings));
        ArrayAdapter<String> arr = new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, strings);
        listView.setAdapter(arr);

        // Replaces whatever dismiss listener an earlier show call left on the shared dialog.
        dialog.setOnDismissListener(new CommonCardStringDismiss(this));
        // Screen width and content height are applied again before showing.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // New content replaces the previous list view along with its click handler.
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * When couponList has entries, the no-coupon entry is added to that same list. The listener
     * receives the chosen TaxiCouponBean.
     */
    public void showListOptions(final int index, List<TaxiCouponBean> couponList) {
        // Display labels only, one for each coupon that has a template.
        List list = new ArrayList();
        // Append a "no coupon" entry unless one is already present
        if (couponList == null || couponList.size() == 0){
            // Null or empty input gives a list holding only the no-coupon entry.
            couponList = new ArrayList<>();
            // A new list is made here, so for null or empty input the caller's own list is left
            // untouched.
            TaxiCouponBean couponBean = new TaxiCouponBean();
            // The added bean has an empty couponId and a name-only template, and a tap on its row
            // returns this bean.
            couponBean.setCouponId("");
            TaxiCouponBean.CouponTemplate template = couponBean.createTemplate();
            template.setName(noCouponLabel);
            couponBean.setTemplate(template);
            couponList.add(couponBean);
        }
        else{
            // Example: with three coupons and none named noCouponLabel, one entry is added at the
            // end, giving four rows.
            boolean hasNoCoupon = false;
            for (int i = 0; i < couponList.size(); i++) {
                // Names are not null-checked, so every template present here must have a name.
                if (couponList.get(i).getTemplate() != null) {
                    // The check compares names only, so a real coupon whose name equals
                    // noCouponLabel counts as the no-coupon entry.
                    if (couponList.get(i).getTemplate().getName().equals(noCouponLabel)){
                        hasNoCoupon = true;
                    }
                }
            }
            if (hasNoCoupon == false){
                TaxiCouponBean couponBean = new TaxiCouponBean();
                couponBean.setCouponId("");
                TaxiCouponBean.CouponTemplate template = couponBean.createTemplate();
                template.setName(noCouponLabel);
                couponBean.setTemplate(template);
                couponList.add(couponBean);
            }
        }

        // A coupon with both content and coupon name shows formatDescription(), and any other
        // shows its name. The added entry has only a name, so its row reads noCouponLabel.
        for (int i = 0; i < couponList.size(); i++) {
            // Entries without a template get no row, yet clicks index couponList by row position,
            // so the two match only when every entry has a template.
            if (couponList.get(i).getTemplate() != null ){
                if (StringUtil.isEmpty(couponList.get(i).getTemplate().getContent())
                        || StringUtil.isEmpty(couponList.get(i).getTemplate().getCouponName())){
                    list.add(couponList.get(i).getTemplate().getName());
                }
                else {
                    list.add(couponList.get(i).getTemplate().formatDescription());
                }
            }
        }
        // Used only by the adapter; the click handler works from couponList.
        final String[] strings = (String[]) list.toArray(new String[list.size()]);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bizform_carservice_type, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        // Gets couponList after the no-coupon entry may have been appended.
        listView.setOnItemClickListener(new CommonCardListClick(this, index, couponList));
        ArrayAdapter<String> arr = new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, strings);
        listView.setAdapter(arr);

        // Takes over from any dismiss handler that showStringOptions set earlier on the shared
        // dialog.
        dialog.setOnDismissListener(new CommonCardListDismiss(this));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Replacing the content retires the previous list and its click handler.
        dialog.setContentView(contentView);
        dialog.show();
    }

}
