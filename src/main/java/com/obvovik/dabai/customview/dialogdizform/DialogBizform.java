/*
 * Each show call inflates a new list view with its own click and dismiss handlers and swaps it in
 * as the content of the dialog that initDialog built, so only the latest call's handlers are
 * active. For coupons, DialogBizformListClick reports the chosen bean to itemListener and then
 * dismisses the dialog. Each close then reaches dismissListener through the dismiss handler that
 * call installed. showStringOptions reports label strings, while showListOptions reports
 * TaxiCouponBean objects from the list it completed with a no-coupon entry.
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
 * Bottom sheet that shows either plain strings or coupons and reports the tapped row through
 * ItemSelectListener. The constructor builds one Dialog, and every show call reuses it.
 */
public class DialogBizform {
    /**
     * Used to build the Dialog, the inflater and the adapters, and to read the screen width.
     */
    private Context context;
    private static String LOG_TAG = "DialogBizform";
    private LinearLayout container;
    private String pendingText = "";
    private String pendingExtra = "";
    private int selectedIndex = 0;

    public static String addAddressLabel = "新增地址";
    public static String editAddressLabel = "编辑地址";
    /**
     * Both the name of the appended entry and the text used to detect an existing one, so
     * assigning it at runtime changes both.
     */
    public static String noCouponLabel = "不使用优惠券";

    /**
     * Built once in initDialog and dismissed by the click handlers through owner.dialog.
     */
    Dialog dialog;
    /**
     * Must be set before any row is tapped, because the click handlers call it without a null
     * check.
     */
    DialogBizform.ItemSelectListener itemListener;
    public void setItemListener(DialogBizform.ItemSelectListener listener)
    {
        this.itemListener = listener;
    }
    /**
     * Runs on every dismissal, both after a row tap and on a touch outside, so it must be set
     * before the dialog closes.
     */
    DialogBizform.DismissCallback dismissListener;
    public void setDismissListener(DismissCallback listener)
    {
        this.dismissListener = listener;
    }

    public DialogBizform(Context context, LinearLayout container){
        // context must be assigned before initDialog, which needs it for the Dialog and the screen
        // width.
        this.context = context;
        this.container = container;
        initDialog();
    }
    /**
     * The index is the caller's own value and comes back unchanged, so one listener can serve
     * several fields.
     */
    public interface ItemSelectListener {
        void onItemSelected(int index, Object obj);
    }
    public interface DismissCallback{
        void onDismissed();
    }

    private void initDialog() {
        // Gravity, animation and outside-touch cancel are set here once and stay in effect for
        // every later show call.
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.biz_form_style);    //修改动画
        dialog.setCanceledOnTouchOutside(true);
        // Each show method sets the same width and height again just before showing.
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Must run before setContentView, which only the show methods call.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Codes "1" and "2" in the caller's list are replaced in place by the payment labels, and
     * other entries show as given. A tap passes the row's label string.
     */
    public void showStringOptions(final int index, ArrayList<String> stringList) {
        // Example: ["1", "2", "3"] becomes [ALIPAY_PAY_TEXT, WECHAT_PAY_TEXT, "3"], and the
        // caller's list now holds those labels too.
        for (int i = 0; i < stringList.size(); i++) {
            // equals is called on each entry, so stringList must not contain null.
            if (stringList.get(i).equals("1")) {
                stringList.set(i, AppConstants.ALIPAY_PAY_TEXT);
            }
            if (stringList.get(i).equals("2")) {
                stringList.set(i, AppConstants.WECHAT_PAY_TEXT);
            }
        }
        // The adapter shows this exact array and the click handler gets the same array, so row
        // positions refer to the same labels.
        final String[] strings = stringList.toArray(new String[stringList.size()]);

        // A new view is inflated on every call, so nothing from an earlier list carries over.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bizform_carservice_type, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        listView.setOnItemClickListener(new DialogBizformStringClick(this, index, strings));
        ArrayAdapter<String> arr = new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, strings);
        listView.setAdapter(arr);

        // Replaces any dismiss listener left by an earlier show call on the shared dialog.
        dialog.setOnDismissListener(new DialogBizformStringDismiss(this));
        // Width and height are set to full screen width and content height before each show.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Replacing the content drops the earlier list view and its click handler.
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * A non-empty couponList gets the no-coupon entry appended to the caller's list itself. A tap
     * passes the chosen TaxiCouponBean, not its label.
     */
    public void showListOptions(final int index, List<TaxiCouponBean> couponList) {
        // Labels for the adapter, one for each coupon that has a template.
        List list = new ArrayList();
        // Append a "no coupon" entry unless one is already present
        if (couponList == null || couponList.size() == 0){
            // A null or empty input yields a single no-coupon row.
            couponList = new ArrayList<>();
            // The added bean has an empty couponId and a template holding only the name, and that
            // bean is what a tap on the row reports.
            TaxiCouponBean couponBean = new TaxiCouponBean();
            couponBean.setCouponId("");
            TaxiCouponBean.CouponTemplate template = couponBean.createTemplate();
            template.setName(noCouponLabel);
            couponBean.setTemplate(template);
            couponList.add(couponBean);
        }
        else{
            // Example: with two coupons and neither named noCouponLabel, a third entry is
            // appended, giving three rows with the no-coupon row last.
            boolean hasNoCoupon = false;
            for (int i = 0; i < couponList.size(); i++) {
                // Only the template is checked for null, so each template here must have a
                // non-null name.
                if (couponList.get(i).getTemplate() != null) {
                    // Matching is by display name, so any coupon whose name equals
                    // noCouponLabel also stops the extra entry from being added.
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

        // A row shows the plain name unless both content and coupon name are present, in which
        // case it shows formatDescription(). The added no-coupon entry has only a name, so it
        // reads noCouponLabel.
        for (int i = 0; i < couponList.size(); i++) {
            // The click handler uses the row position as an index into couponList, so rows line up
            // with coupons only if every entry has a template.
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
        // These strings are for display only; taps are resolved against couponList, not this
        // array.
        final String[] strings = (String[]) list.toArray(new String[list.size()]);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bizform_carservice_type, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        // Receives the completed couponList, including any appended no-coupon entry.
        listView.setOnItemClickListener(new DialogBizformListClick(this, index, couponList));
        ArrayAdapter<String> arr = new ArrayAdapter<String>(context, R.layout.item_bizform_taxi_text, strings);
        listView.setAdapter(arr);

        // Overrides the string variant's dismiss handler if showStringOptions ran on this dialog
        // before.
        dialog.setOnDismissListener(new DialogBizformListDismiss(this));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Swapping in the new content retires the previous call's list and click handler.
        dialog.setContentView(contentView);
        dialog.show();
    }

}
